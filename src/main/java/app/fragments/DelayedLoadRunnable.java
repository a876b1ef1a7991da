package app.fragments;

/**
 * The scroll listener posts this with a one-second delay. It then clears loadScheduled and calls
 * loadData.
 */
public final class DelayedLoadRunnable implements Runnable {
    public final BaseRecycleFragment host;

    public DelayedLoadRunnable(BaseRecycleFragment baseRecycleFragment) {
        this.host = baseRecycleFragment;
    }

    @Override
    public final void run() {
        this.host.loadScheduled = false;
        this.host.loadData();
    }
}
