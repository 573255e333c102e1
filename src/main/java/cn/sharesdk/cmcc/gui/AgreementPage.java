/*
 * Shows the agreement screen in portrait. It sets an AgreementPageLayout built from the activity
 * as the content view and calls showLoading(false).
 */
package cn.sharesdk.cmcc.gui;

import cn.sharesdk.cmcc.a.AgreementPageLayout;

import com.mob.tools.FakeActivity;

public class AgreementPage extends FakeActivity {

	private AgreementPageLayout agreementPageLayout;

	//	隐私协议页面
	@Override
	public void onCreate() {
		requestPortraitOrientation();
		agreementPageLayout = new AgreementPageLayout(activity);
		activity.setContentView(agreementPageLayout.createView());
		agreementPageLayout.showLoading(false);
	}

}
