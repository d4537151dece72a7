/*
 * Holds one window together with the settings a queue needs to order it and decide whether to show
 * it. Only the Builder creates it, copying each value set on it at build time, and afterwards only
 * the may-show flag can change.
 */
package cn.norvavio.yun.meetingbase.common.base.dialog.window;

/**
 * A window with its queue settings: name, priority (higher shows first), whether it may show yet,
 * whether only one of its name may be queued, and its type.
 */
public class WindowWrapper {

    private final IWindow window;
    private final String windowName;
    private final int priority;
    private final boolean unique;
    private final int windowType;
    /**
     * The only field that changes after build, through setCanShow, so a queued window can be held
     * back and released later.
     */
    private boolean canShow;

    private WindowWrapper(Builder builder) {
        window = builder.window;
        windowName = builder.windowName;
        priority = builder.priority;
        unique = builder.unique;
        windowType = builder.windowType;
        canShow = builder.canShow;
    }

    public IWindow getWindow() {
        return window;
    }

    public String getWindowName() {
        return windowName;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isUnique() {
        return unique;
    }

    public int getWindowType() {
        return windowType;
    }

    public boolean isCanShow() {
        return canShow;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    /**
     * Fields left unset keep Java defaults: no window, no name, priority 0, not unique, type 0 and
     * not allowed to show.
     */
    public static class Builder {
        private IWindow window;
        private String windowName;
        private int priority;
        private boolean unique;
        private int windowType;
        private boolean canShow;

        public Builder window(IWindow window) {
            this.window = window;
            return this;
        }

        public Builder setWindowName(String windowName) {
            this.windowName = windowName;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setUnique(boolean unique) {
            this.unique = unique;
            return this;
        }

        public Builder setCanShow(boolean canShow) {
            this.canShow = canShow;
            return this;
        }

        public Builder windowType(int windowType) {
            this.windowType = windowType;
            return this;
        }

        /**
         * Does no checks, so a wrapper can hold a null window or name; each call makes a new
         * wrapper from the builder's current values, so one builder can make several.
         */
        public WindowWrapper build() {
            return new WindowWrapper(this);
        }
    }
}
