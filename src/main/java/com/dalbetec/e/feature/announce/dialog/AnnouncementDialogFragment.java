/*
 * Dialog that shows an announcement text with two action buttons and a close icon, and reports the
 * user's choice to one listener. newInstance packs the texts into the fragment arguments,
 * onViewCreated reads them back and wires the buttons, and setListener supplies the receiver. Each
 * button reports to the listener if one is set and then dismisses the dialog.
 */
package com.dalbetec.e.feature.announce.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalbetec.e.R;

public class AnnouncementDialogFragment extends DialogFragment {

    /**
     * May stay null, in which case every click only dismisses. It is not kept in the arguments, so
     * it has to be set again if the dialog is recreated.
     */
    private AnnouncementDialogListener listener;

    public static AnnouncementDialogFragment newInstance(String title, String message) {
        AnnouncementDialogFragment fragment = new AnnouncementDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches the view to container whenever container is not null.
        return inflater.inflate(R.layout.dialog_announcement, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView messageTextView = view.findViewById(R.id.dialog_announcement_text);
        Button leftButton = view.findViewById(R.id.dialog_announcement_button_left);
        Button rightButton = view.findViewById(R.id.dialog_announcement_button_right);
        ImageView closeButton = view.findViewById(R.id.dialog_announcement_close);
        messageTextView.setMovementMethod(new ScrollingMovementMethod());
        if (getArguments() != null) {
            messageTextView.setText(getArguments().getString("message", getString(R.string.announcement_default)));
            // newInstance puts only title and message, so the buttons show the later and now
            // string resources unless left or right keys are added to the arguments elsewhere.
            leftButton.setText(getArguments().getString("left", getString(R.string.announcement_later)));
            rightButton.setText(getArguments().getString("right", getString(R.string.announcement_now)));
        }
        rightButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNow();
            }
            dismiss();
        });
        leftButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLater();
            }
            dismiss();
        });
        // The close icon counts as choosing later.
        closeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLater();
            }
            dismiss();
        });
    }

    public void setListener(AnnouncementDialogListener listener) {
        this.listener = listener;
    }

    public interface AnnouncementDialogListener {

        void onLater();

        void onNow();

    }

}
