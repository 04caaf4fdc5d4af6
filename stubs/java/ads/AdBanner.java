/*
 * Stand-in for the ad network's banner view: the real ad network is not part of this project.
 * A plain solid box with the word "Ad".
 */
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdBanner extends TextView
{
	public AdBanner(Context context)
	{
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF37474F);
		setPadding(0, 12, 0, 12);
	}
}
