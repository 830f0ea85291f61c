/*
 * Shows one of three agreement pages by reusing WebActivity, which calls getUrl and getPageTitle
 * while it builds its view; both read the same position extra, so the url and the title always
 * match.
 */
package com.zenletec.wd.main.activity;

import android.content.Context;
import android.content.Intent;

import com.zenletec.wd.main.R;

/**
 * The agreements: position 1 the user agreement, 2 the privacy policy, 3 the auto-renewal
 * agreement.
 */
public final class UserPolicyActivity extends WebActivity {
    public static final Companion Companion = new Companion();

    private int position() {
        // With no extra, the position is 1; any value other than 2 or 3, such as 0 or 5, also
        // gives the user agreement.
        return getIntent().getIntExtra("position", 1);
    }

    @Override
    public String getUrl() {
        int position = position();
        return getString(position == 2 ? R.string.policy_privacy_url
                : position == 3 ? R.string.policy_renew_url : R.string.policy_user_url);
    }

    @Override
    public String getPageTitle() {
        int position = position();
        return getString(position == 2 ? R.string.policy_privacy_title
                : position == 3 ? R.string.policy_renew_title : R.string.policy_user_title);
    }

    public static final class Companion {
        public void start(Context context, int position) {
            context.startActivity(new Intent(context, UserPolicyActivity.class).putExtra("position", position));
        }
    }
}
