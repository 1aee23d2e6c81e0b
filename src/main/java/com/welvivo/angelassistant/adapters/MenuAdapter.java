/*
 * Lists MenuBean items through the shared holder adapter, creating a MenuHolder with this
 * adapter's context for each new row.
 */
package com.welvivo.angelassistant.adapters;

import android.content.Context;

import com.welvivo.angelassistant.adapters.holder.MenuHolder;
import com.welvivo.angelassistant.bean.MenuBean;
import com.welvivo.angelassistant.holder.ItemRenderer;

public class MenuAdapter extends BaseHolderAdapter<MenuBean> {

	public MenuAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<MenuBean> createHolder() {
		return new MenuHolder(context);
	}

}
