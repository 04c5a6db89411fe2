/*
 * Shows a palette of eight colour swatches for labelling one user, whose UserRow comes from the
 * "user_row" argument. A swatch click maps its view id to a colour resource, resolves it to a
 * colour int, stores it through the app's setColorLabel, tells the optional ColorSelectedListener
 * and closes the dialog. The Clear button does the same with the transparent colour. A toast
 * appears only when setColorLabel returns true, but the listener is told in either case.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetPatrolApp;

public class ColorPickerDialogFragment extends DialogFragment implements View.OnClickListener {
	public static final String TAG = ColorPickerDialogFragment.class.getSimpleName();

    /**
     * Kept so onClick can dismiss the dialog; a swatch is a plain view, and clicking it does not
     * close the dialog by itself.
     */
    Dialog dialog;

    private ColorSelectedListener listener = null;

    /**
     * app and userRow are set in onCreateDialog only when arguments exist, and applyColor relies
     * on both.
     */
    private TweetPatrolApp app;
    private UserRow userRow;

    private void applyColor(int colorInt){
    	if (app.setColorLabel(userRow.userId, colorInt)){
    		Toast.makeText(getActivity(), R.string.updated, Toast.LENGTH_SHORT).show();
    	}
    	if (listener != null){
    		listener.onColorSelected(colorInt);
    	}
    }

    public void setListener(ColorSelectedListener listener){
        this.listener = listener;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
    }

	@Override
	public void onClick(View view) {
		// Transparent is the fallback for any view id the switch does not list.
		int colorResId = R.color.transparent;
		switch (view.getId()) {
			case R.id.red: colorResId = R.color.red; break;
			case R.id.green: colorResId = R.color.green; break;
			case R.id.blue: colorResId = R.color.blue; break;
			case R.id.purple: colorResId = R.color.purple; break;
			case R.id.yellow: colorResId = R.color.yellow; break;
			case R.id.pink: colorResId = R.color.pink; break;
			case R.id.gray: colorResId = R.color.gray; break;
			case R.id.aqua: colorResId = R.color.aqua; break;
		}

		// getColor turns the resource id into the actual colour int that is stored and reported.
		applyColor(getActivity().getResources().getColor(colorResId));
		dialog.dismiss();
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog dialog = null;
		View layoutView;
		TextView messageView;

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated with a null parent because the AlertDialog supplies its own container through
		// setView.
		layoutView = inflater.inflate(R.layout.color_pallet, null, false);
		messageView = (TextView) layoutView.findViewById(R.id.description);

	    // All swatches share this fragment as their click handler; onClick tells them apart by
	    // view id.
	    layoutView.findViewById(R.id.red).setOnClickListener(this);
	    layoutView.findViewById(R.id.green).setOnClickListener(this);
	    layoutView.findViewById(R.id.blue).setOnClickListener(this);
	    layoutView.findViewById(R.id.purple).setOnClickListener(this);
	    layoutView.findViewById(R.id.yellow).setOnClickListener(this);
	    layoutView.findViewById(R.id.pink).setOnClickListener(this);
	    layoutView.findViewById(R.id.gray).setOnClickListener(this);
	    layoutView.findViewById(R.id.aqua).setOnClickListener(this);

		Bundle args = this.getArguments();
		// Without arguments no builder is made, and null is returned as the dialog.
		if (args != null) {
			userRow = (UserRow) args.getSerializable("user_row");
			app = (TweetPatrolApp)getActivity().getApplication();
			// E.g. profileName "Ann" and screenName "ann01" give "Ann(@ann01)", which fills the
			// color_label_message format string.
			String targetUser = new StringBuilder(String.valueOf(userRow.profileName)).append("(@").append(userRow.screenName).append(")").toString();
			String messageText = getString(R.string.color_label_message, targetUser); 
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.color_label);
			messageView.setText(messageText);
			builder.setView(layoutView);

			// Clearing stores transparent; AlertDialog buttons dismiss the dialog themselves, so
			// no dismiss call is needed here.
			builder.setPositiveButton(R.string.color_clear , new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id)
				{
					int colorInt = getActivity().getResources().getColor(R.color.transparent);
					applyColor(colorInt);
				}
			});

			// With a null listener, Cancel just closes the dialog and notifies no one.
			builder.setNegativeButton(R.string.cancel, null);

			dialog = builder.create();			
		}

		return dialog;
	}
}
