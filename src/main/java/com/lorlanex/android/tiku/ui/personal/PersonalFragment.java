/*
 * Shows the signed-in user's name and an unread count on the mine tab. The count may arrive before
 * or after the view exists: showUnreadCount and hideUnreadCount store it in unreadCount, and
 * renderUnread draws it only while the view is present. onResume draws it again, so a value set
 * while the view was gone still appears.
 */
package com.lorlanex.android.tiku.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.service.account.IAccountService;
import com.lorlanex.android.tiku.R;

/**
 * The "mine" tab: the signed-in user's name and the unread message count it is told to show.
 */
public class PersonalFragment extends Fragment {

    private TextView nameView;
    private TextView unreadView;
    /** The count to show once the view exists; 0 hides the badge. */
    private int unreadCount;

    public static PersonalFragment newInstance() {
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        nameView = view.findViewById(R.id.personal_user_name);
        unreadView = view.findViewById(R.id.personal_unread_count);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUserName();
        renderUnread();
    }

    private void showUserName() {
        IAccountService account = ServiceFactory.getAccountService();
        // When no one is signed in, a fixed string takes the name's place and no name is read from
        // the account service.
        if (!account.isLoggedIn()) {
            nameView.setText(R.string.personal_not_logged_in);
            return;
        }
        String name = account.getNickname();
        // A null or empty nickname falls back to the account name.
        if (TextUtils.isEmpty(name)) {
            name = account.getName();
        }
        nameView.setText(name);
    }

    public void showUnreadCount(int count) {
        unreadCount = count;
        renderUnread();
    }

    public void hideUnreadCount() {
        unreadCount = 0;
        renderUnread();
    }

    private void renderUnread() {
        if (unreadView == null) {
            return;
        }
        if (unreadCount > 0) {
            // The text is capped: a count of 150 shows as 99+, a count of 42 as 42.
            unreadView.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the view references makes renderUnread skip drawing between onDestroyView and
        // the next onCreateView.
        nameView = null;
        unreadView = null;
        super.onDestroyView();
    }
}
