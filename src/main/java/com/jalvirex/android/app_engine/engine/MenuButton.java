/*
 * Turns the sorted menu definition entries into button views for the menu bar: type 1 entries
 * become text RadioButtons with an optional top icon, type 2 entries become ImageViews, and other
 * types are skipped. Each view gets a sequential id, an equal share of the bar's width and its
 * MenuButtonBean as tag; an entry whose setup throws is logged and left out while the rest are
 * still built.
 */
package com.jalvirex.android.app_engine.engine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.beans.MenuButtonBean;
import com.jalvirex.android.app_engine.config.Configuration;
import com.jalvirex.android.app_engine.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 菜单按钮生成类
 */
public class MenuButton {
	
	private HashMap mMenuConfig;
	private List mButtonConfigs;
	private Context mContext;
	
	public MenuButton(Context ctx) {
		this.mContext = ctx;
		init();
	}
	
	private void init() {
		Configuration config = Configuration.getInstance(mContext);
		mMenuConfig = config.getEngineStyleConfig();
		mButtonConfigs = config.getMenuDefineConfig();
		
		// Sorting uses the entries' natural ordering, which sets the left-to-right order of the
		// buttons; the first button built becomes the default selection.
		Collections.sort(mButtonConfigs);
	}
	
	/**
	 * 
	 * 生成多个菜单按钮
	 * @return List<View>	按钮控件集合
	 */
	public List createButtons() {
		if (mButtonConfigs == null || mButtonConfigs.size() < 1) return null;
		// Width 0 with weight 1 gives every button an equal share of the horizontal bar; this one
		// instance is shared by all buttons.
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
		// Ids count up from here, e.g. three entries get 100000, 100001 and 100002; an entry that
		// fails after setId still uses up its id.
		int base = 100000;
		int textColor = android.R.color.white;
		int background = android.R.color.darker_gray;
		
		try {
			background = Utilities.getResourceID(mContext, "drawable", (String) mMenuConfig.get("button-background"));
		} catch (Exception e) {}
		try {
			// The text color is looked up as a drawable resource and then loaded as a color state
			// list; if the lookup throws, white is kept.
			textColor = Utilities.getResourceID(mContext, "drawable", (String) mMenuConfig.get("button-text-color"));
		} catch (Exception e) {}
		
		Resources resources = mContext.getResources();
		
		List buttons = new ArrayList<View>(mButtonConfigs.size());
		for (Object object : mButtonConfigs) {
			MenuButtonBean menuButtonBean = (MenuButtonBean) object;
			// 1：普通菜单按钮
			if (1 == menuButtonBean.getButtonType()) {
				RadioButton view = new RadioButton(mContext);
				try {
					view.setId(base++);
					view.setText(menuButtonBean.getText());
					view.setTextSize(12);
					view.setGravity(Gravity.CENTER_HORIZONTAL);
					view.setLayoutParams(layoutParams);
					view.setButtonDrawable(android.R.color.transparent);
					view.setPadding(0, CommonUtil.dip2px(mContext, 7f), 0, 0);
					view.setTextScaleX(1f);
					
					//设置图标
					int drawable = 0;
					if (menuButtonBean.getIconSelectorResName() != null) {
						drawable = Utilities.getResourceID(mContext, "drawable", menuButtonBean.getIconSelectorResName());
					}
					// With no icon name the id stays 0, getDrawable throws NotFoundException and
					// the button is built without an icon.
					try {
						Drawable d = resources.getDrawable(drawable);
						d.setBounds(0, CommonUtil.dip2px(mContext, 15f), d.getIntrinsicWidth(), d.getIntrinsicHeight() - 5);
						view.setCompoundDrawables(null, d, null, null);
						view.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
					} catch (Resources.NotFoundException notFoundException) {
						Logger.info(MenuButton.class, "配置的菜单按钮的图标资源未找到：" + notFoundException.getMessage());
					} catch (Exception e) {
						Logger.info(MenuButton.class, "配置的菜单按钮的图标资源错误：" + e.getMessage());
					}
					
					//设置标题的颜色
					try {
						view.setTextColor(resources.getColorStateList(textColor));
					} catch (Resources.NotFoundException notFoundException) {
						Logger.info(MenuButton.class, "配置的菜单按钮的字体颜色资源未找到：" + notFoundException.getMessage());
					} catch (Exception e) {
						Logger.info(MenuButton.class, "配置的菜单按钮的字体颜色资源错误：" + e.getMessage());
					}
					
					if (background > 0) {
						view.setBackgroundResource(background);
					}
					
					view.setTag(menuButtonBean);
					// A visibility of 0 hides the button with GONE, so it takes no space but still
					// exists and keeps its id.
					if (menuButtonBean.getVisibility() == 0) {
						view.setVisibility(View.GONE);
					}
					buttons.add(view);
				} catch (Exception e) {
					Logger.info(MenuButton.class, "配置的菜单按钮值存在错误：" + e.getMessage());
				}
			// 2：图片菜单按钮
			} else if (2 == menuButtonBean.getButtonType()) {
				ImageView imageView = new ImageView(mContext);
				try {
					imageView.setId(base++);
					imageView.setLayoutParams(layoutParams);
					int drawableId = Utilities.getResourceID(mContext, "drawable", menuButtonBean.getIconSelectorResName());
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					// Unlike type 1, an icon that cannot be loaded drops the whole image button,
					// since the outer catch handles it.
					imageView.setImageDrawable(resources.getDrawable(drawableId));
					imageView.setBackgroundResource(background);
					imageView.setTag(menuButtonBean);
					buttons.add(imageView);
				} catch (Exception e) {
					Logger.info(MenuButton.class, "配置的菜单按钮值存在错误：" + e.getMessage());
				}
			}
		}
		
		return buttons;
	}

}
