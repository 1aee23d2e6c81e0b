/*
 * Offers two entries, error questions and collected questions, each opening its own list screen
 * with a long "Type" extra of 1 for errors and 2 for collections. The title-bar back key just
 * closes the screen.
 */
package com.welvivo.angelassistant.plugins.libtest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.anhuiapp.R;

public class LTMoreActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout	errorLayout			=		null;
	LinearLayout	collectionLayout	=		null;

	/**
	 * Holds the type sent by the last click; it is set just before being put into the intent, so
	 * it always travels as a long.
	 */
	long			selectedType		=		0;	//选择的题库分类
	private TextView			titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_more_questions);
		titleView 		= 	(TextView) this.findViewById(R.id.common_titlebar_title);
		titleView.setText("更多");
		
		errorLayout		=	(LinearLayout) this.findViewById(R.id.more_error_layout);
		collectionLayout	=	(LinearLayout) this.findViewById(R.id.more_collection_layout);
		
		errorLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
	}
	
	@Override
	public void onTitlebarBackKey(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = null;
		// Only the two layouts registered in onCreate use this listener, so the click is told
		// apart by view id.
		switch (v.getId()) {
		case R.id.more_collection_layout:
			intent = new Intent(this, LTCollecteActivity.class);
			selectedType = 2;
			intent.putExtra("Type", selectedType);
			break;
		case R.id.more_error_layout:
			intent = new Intent(this, LTErrorActivity.class);
			selectedType = 1;
			intent.putExtra("Type", selectedType);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

}
