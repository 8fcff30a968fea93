package androidx.lifecycle;

/**
 * The app's process observer (added to ProcessLifecycleOwner by the start-up): a launch is cold until the
 * process has gone to the background once. canChangeIcon is the switch that the sign-in and ad reports turn off.
 */
public class ApplicationLifecycleObserver implements DefaultLifecycleObserver {
    public static final ApplicationLifecycleObserver SINGLETON = new ApplicationLifecycleObserver();

    private static boolean coldLaunch = true;
    private boolean canChangeIcon = true;

    public static boolean isColdLaunch() {
        return coldLaunch;
    }

    public boolean getCanChangeIcon() {
        return canChangeIcon;
    }

    public void setCanChangeIcon(boolean canChangeIcon) {
        this.canChangeIcon = canChangeIcon;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        coldLaunch = false;
    }
}
