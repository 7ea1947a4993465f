/*
 * Shows one resident, passed in the intent extra "bean" as a PopulationBean. A stored preference
 * decides whether the id card is shown in full, masked or not at all.
 */
package com.renronix.shqwggl.android.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.renronix.shqwggl.android.Contract;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.bean.PopulationBean;

public class PopulationDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_population_detail);
		PopulationBean bean = (PopulationBean) getIntent().getSerializableExtra(
				"bean");
		TextView nameView = (TextView) findViewById(R.id.name);
		TextView sexView = (TextView) findViewById(R.id.sex);
		TextView nationTextView = (TextView) findViewById(R.id.nation);
		TextView idCardView = (TextView) findViewById(R.id.id_card);
		TextView birthdayView = (TextView) findViewById(R.id.birthday);
		TextView maritalView = (TextView) findViewById(R.id.marital);
		TextView relationView = (TextView) findViewById(R.id.relation);
		TextView areaView = (TextView) findViewById(R.id.area);
		

		nameView.setText(bean.name);
		sexView.setText(bean.sex);
		nationTextView.setText(bean.minzu);
		// The value is -1 when the preference was never saved; then neither branch runs and the id
		// card view keeps its layout text.
		int isShow = sharedPreferences.getInt(Contract.IS_IDCAER_SHOW, -1);
		if (isShow == 1) {
			idCardView.setText(bean.idCard);
		} else if (isShow == 0) {
			// Masking keeps the first six characters and appends twelve asterisks, so an
			// 18-character number stays 18 characters long. Ids of six characters or fewer are
			// shown whole with the stars added.
			if (bean.idCard != null && bean.idCard.length() > 6) {
				idCardView.setText(bean.idCard.substring(0, 6)
						+ "************");
			} else {
				idCardView.setText(bean.idCard + "************");
			}
		}
		birthdayView.setText(bean.birthday);
		areaView.setText(bean.area);
		maritalView.setText(bean.marital);
		relationView.setText(bean.relation);
	}

}
