/*
 * Stand-in for a push notification service's setup builder. Push is an outside service: the
 * builder keeps the options the app sets, and init() registers with nothing.
 */
package unnamed;

import android.content.Context;

public class PushNotifications {

    public enum DisplayOption {
        Notification
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        boolean autoPrompt;
        DisplayOption displayOption;
        boolean unsubscribeWhenDisabled;
        boolean autoRegister;

        public Builder setAutoPrompt(boolean autoPrompt) {
            this.autoPrompt = autoPrompt;
            return this;
        }

        public Builder setDisplayOption(DisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder setUnsubscribeWhenDisabled(boolean unsubscribeWhenDisabled) {
            this.unsubscribeWhenDisabled = unsubscribeWhenDisabled;
            return this;
        }

        public Builder setAutoRegister(boolean autoRegister) {
            this.autoRegister = autoRegister;
            return this;
        }

        public void init() {
        }
    }
}
