/*
 * Lists DeptEntity items through the shared holder adapter, creating a DepHolder with this
 * adapter's context for each new row.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;

import com.welvivo.angelassistant.adapters.holder.DepHolder;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;

public class DpeAdapter extends BaseHolderAdapter<DeptEntity> {

	public DpeAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<DeptEntity> createHolder() {
		return new DepHolder(context);
	}

}
