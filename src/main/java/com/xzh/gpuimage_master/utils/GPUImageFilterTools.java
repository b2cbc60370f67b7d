package com.xzh.gpuimage_master.utils;

import android.content.Context;

import com.renraren.member.R;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/**
 * Builds the GPUImage filter for each entry of the filter strip. Every type but NORMAL is a tone curve read from
 * its .acv raw resource.
 */
public class GPUImageFilterTools {

	public enum FilterType {
		NORMAL("原图", 0), MORENJIAQIANG("默认加强", R.raw.morenjiaqiang), FRESH("清新", R.raw.fresh),
		SWEET("甜美", R.raw.sweet), GODDESS("女神", R.raw.goddess), KEAI("可爱", R.raw.keai),
		WENNUAN("温暖", R.raw.wennuan), NUANXIN("暖心", R.raw.nuanxin), GAOLENG("高冷", R.raw.gaoleng),
		MYSTERIOUS("神秘", R.raw.mysterious), AIMEI("暧昧", R.raw.aimei), DANHUANG("淡黄", R.raw.danhuang),
		DANLAN("淡蓝", R.raw.danlan), HUAIJIU("怀旧", R.raw.huaijiu), INDIFFERENCE("淡漠", R.raw.indifference),
		JIAOPIAN("胶片", R.raw.jiaopian), KEEP("经典", R.raw.keep), LIELY("浓烈", R.raw.liely),
		LIGHTFILTER("光晕", R.raw.lightfilter), LOMO("LOMO", R.raw.lomo), RETRO("复古", R.raw.retroacv),
		RIXI("日系", R.raw.rixi), SOFTEST("柔和", R.raw.softest), WORLDE("世界", R.raw.worlde);

		public final String title;
		public final int curveResource;

		FilterType(String title, int curveResource) {
			this.title = title;
			this.curveResource = curveResource;
		}
	}

	/** The tone-curve filter takes the curve's raw resource id, so the context is not needed. */
	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		if (type == null || type == FilterType.NORMAL) {
			return new GPUImageFilter();
		}
		return new GPUImageToneCurveFilter(type.curveResource);
	}
}
