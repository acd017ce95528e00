/*
 * Stand-in for a push notification service's setup builder. Push is an outside service: the
 * builder takes the options the app sets and keeps none, and init() registers with nothing.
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
        public Builder setAutoPrompt(boolean autoPrompt) {
            return this;
        }

        public Builder setDisplayOption(DisplayOption displayOption) {
            return this;
        }

        public Builder setUnsubscribeWhenDisabled(boolean unsubscribeWhenDisabled) {
            return this;
        }

        public Builder setAutoRegister(boolean autoRegister) {
            return this;
        }

        public void init() {
        }
    }
}
