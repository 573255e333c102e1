package cn.sharesdk.cmcc.gui;

import cn.sharesdk.cmcc.a.a;

import com.mob.tools.FakeActivity;

/**
 * Shows the privacy agreement page, locked to portrait.
 */
public class AgreementPage extends FakeActivity {

	private a agreementPageLayout;

	//	隐私协议页面
	@Override
	public void onCreate() {
		requestPortraitOrientation();
		agreementPageLayout = new a(activity);
		activity.setContentView(agreementPageLayout.a());
		// The false flag is passed to the layout after the content view is set.
		agreementPageLayout.a(false);
	}

}
