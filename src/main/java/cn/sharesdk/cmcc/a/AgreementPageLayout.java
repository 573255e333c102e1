/*
 * Builds the content of the privacy agreement page as a fixed title above the agreement text. It
 * fills the body slot that BasePageLayout.createView provides, so it adds no tip bar or spinner of
 * its own. The text sits in a ScrollView that takes all remaining height.
 */
package cn.sharesdk.cmcc.a;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.utils.i;

import com.mob.tools.utils.ResHelper;

/**
 * Builds the privacy agreement page: a title and the agreement text, scrollable.
 */
public class AgreementPageLayout extends BasePageLayout {

	public AgreementPageLayout(Activity activity) {
		// Passing false keeps the base class's tip bar hidden when the page first appears.
		super(activity, false);
	}

	@Override
	protected void createBody(LinearLayout parentLL) {
		int dp_20 = i.b(20);

		TextView title = new TextView(context);
		title.setText(ResHelper.getStringRes(context, "ssdk_cmcc_agreement_title"));
		title.setTextColor(Color.parseColor("#323232"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, i.b(22));
		title.setPadding(dp_20, dp_20, dp_20, dp_20);
		parentLL.addView(title);

		ScrollView agreementSV = new ScrollView(context);
		TextView agreementTV = new TextView(context);
		agreementTV.setText(ResHelper.getStringRes(context, "ssdk_cmcc_agreement"));
		agreementTV.setTextColor(Color.parseColor("#595959"));
		agreementTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, i.b(16));
		agreementTV.setPadding(dp_20, 0, dp_20, dp_20);
		agreementSV.addView(agreementTV);
		// A height of 0 with weight 1 gives the ScrollView the space left under the title, so long
		// agreement text scrolls while the title stays in place.
		parentLL.addView(agreementSV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
	}

}
