/*
 * Stand-in for the ad network's full-page ad client: the real ad network is not part of this
 * project. It shows a plain full-page "Ad" with a "Close" button; a new ad is ready whenever no
 * page is showing.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdClient
{
	private Activity activity;
	private Runnable onClose;
	private Dialog page;
	
	/** onClose runs when the page is closed. */
	public AdClient(Activity activity, Runnable onClose)
	{
		this.activity = activity;
		this.onClose = onClose;
	}
	
	public boolean isNewAdAvailable()
	{
		return page == null || !page.isShowing();
	}
	
	/** Shows a page; call it on the UI thread. */
	public void showAdPage()
	{
		page = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(0xFF1565C0);
		TextView text = new TextView(activity);
		text.setText("Ad");
		text.setTextColor(Color.WHITE);
		text.setTextSize(48);
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				page.dismiss();
			}
		});
		page.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
				onClose.run();
			}
		});
		layout.addView(text);
		layout.addView(close);
		page.setContentView(layout);
		page.show();
	}
}
