/*
 * Lists ApplicationEntity items through the shared holder adapter; each new row gets an
 * ApplicationHolder built with this adapter's context.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;

import com.welvivo.angelassistant.adapters.holder.ApplicationHolder;
import com.welvivo.angelassistant.bean.ApplicationEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;

public class ApplicationAdapter extends BaseHolderAdapter<ApplicationEntity> {

	public ApplicationAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<ApplicationEntity> createHolder() {
		return new ApplicationHolder(context);
	}

}
