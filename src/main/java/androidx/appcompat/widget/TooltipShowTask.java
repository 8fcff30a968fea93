package androidx.appcompat.widget;

/** Runnable that asks the handler to show its tooltip, not triggered by touch. */
public final class TooltipShowTask implements Runnable {
    public final TooltipCompatHandler handler;

    /**
     * No null check here; a null handler fails only once run is called.
     */
    public TooltipShowTask(TooltipCompatHandler tooltipCompatHandler) {
        this.handler = tooltipCompatHandler;
    }

    @Override
    public final void run() {
        handler.show(false);
    }
}
