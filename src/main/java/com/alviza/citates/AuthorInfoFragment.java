/*
 * Dialog that shows one author's biography. newInstance stores the author id under
 * CitatesFragment's author-id key. onCreateDialog reads the id back, loads the author through
 * CitatesManager, wraps the biography in an HTML page linked to a stylesheet in the app assets,
 * and shows it in a WebView under a title of the author's full name. The single button only
 * cancels the dialog.
 */
package com.alviza.citates;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;

public class AuthorInfoFragment extends DialogFragment {
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.author_infj_fragment, null);
		
		WebView wvAuthorInfo = (WebView)v.findViewById(R.id.web_author_info);
	
		// getLong returns 0 when the key is absent, so the fragment must be created through
		// newInstance.
		Author mAuthor = CitatesManager.get(getActivity()).getAuthor(getArguments().getLong(CitatesFragment.EXTRA_AUTHOR_ID));
		// The biography is concatenated raw, so any HTML markup it contains is rendered rather
		// than escaped.
		String summary="<html><head><link href='file:///android_asset/style.css' type='text/css' rel='stylesheet'/></head><body><p>"
				+mAuthor.getBiography()
		+"<p></body></html>";
		wvAuthorInfo.loadDataWithBaseURL("x-data://base", summary, "text/html", "utf-8", null);
		// Transparent so the dialog's own background shows behind the text.
		wvAuthorInfo.setBackgroundColor(Color.TRANSPARENT);
		
		return new AlertDialog.Builder(getActivity())
		.setView(v)
		.setTitle(mAuthor.getFullAuthorName())
		.setPositiveButton("Назад", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.cancel();
			}

			
		})
			
		.create();
	}
	
	public static AuthorInfoFragment newInstance(long AuthorID){
		Bundle args = new Bundle();
		args.putLong(CitatesFragment.EXTRA_AUTHOR_ID, AuthorID);
		AuthorInfoFragment page = new AuthorInfoFragment();
			
		page.setArguments(args);
		
		return page;
		
		
	}


}
