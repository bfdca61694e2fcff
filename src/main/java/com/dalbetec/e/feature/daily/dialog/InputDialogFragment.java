/*
 * A dialog that shows a title, an optional message and a text field, and passes the typed text to
 * a registered listener when its button is pressed. newInstance stores the three labels as
 * arguments, and onViewCreated reads them back into the inflated layout. setListener has to be
 * called before the button is tapped, or the tap only closes the dialog.
 */
package com.dalbetec.e.feature.daily.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalbetec.e.R;

public class InputDialogFragment extends DialogFragment {

    private EditText inputField;

    public interface OnSubmitListener {
        void onSubmit(String value);
    }

    public InputDialogFragment() {
    }

    /**
     * Receives the submitted text; while it is null, the button only dismisses the dialog.
     */
    private OnSubmitListener listener;

    public static InputDialogFragment newInstance(String title, String text, String button) {
        InputDialogFragment frag = new InputDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", text);
        args.putString("button", button);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_input, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the dialog window to full width and to the height of its content; this runs after
        // super.onStart() so the dialog and its window already exist.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button dialogButton = view.findViewById(R.id.dialog_button);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        TextView dialogText = view.findViewById(R.id.dialog_text);
        inputField = view.findViewById(R.id.dialog_input);

        // Without arguments the labels keep whatever text the layout gives them.
        Bundle args = getArguments();
        if (args != null) {
            dialogTitle.setText(args.getString("title", ""));
            dialogText.setText(args.getString("message", ""));
            // "Submit" is used only when the arguments have no button entry.
            dialogButton.setText(args.getString("button", "Submit"));
        }
        // Checks the displayed text rather than the argument, so an absent or empty message
        // removes the row entirely instead of leaving a blank gap.
        if (dialogText.getText().toString().isEmpty()) {
            dialogText.setVisibility(View.GONE);
        }
        inputField.requestFocus();
        // Show the keyboard together with the dialog
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The text is read at the moment of the tap, so an empty field is delivered as an empty
        // string and not as null.
        dialogButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSubmit(inputField.getText().toString());
            }
            dismiss();
        });
    }

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

}
