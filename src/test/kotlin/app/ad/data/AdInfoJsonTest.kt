package app.ad.data

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// An ad's JSON as the ad info reads it: hidden keys are blank, so its fields and the app object's share the key ""
@RunWith(RobolectricTestRunner::class)
class AdInfoJsonTest {

    @Test
    fun anAppObjectWhoseNestedFieldIsNoObjectIsReadWithoutIt() {
        val info = AdInfo2()
        info.parseJson(JSONObject("""{"":{"":"Walk app"}}"""))
        assertEquals("Walk app", info.appName)
    }
}
