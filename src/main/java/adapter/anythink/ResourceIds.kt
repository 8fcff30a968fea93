package adapter.anythink

import com.sofomob.fcwalk.R

/** Id holder that stands for R: the layout and container of the full-screen ad dialog. */
object ResourceIds {
    object ContainerIds {
        const val ADCONTAINER = R.id.ad_container
    }

    object LayoutIds {
        const val AD_CONTAINER_DIALOG = R.layout.ad_container_dialog
    }
}
