/*
 * Simplified Chinese text for the install and update dialogs, keyed by Resources.Id and registered
 * through the inherited registerString. Only eleven keys are registered; framework_disabled_toast
 * and every buttons_ id have no entry here.
 */
package com.tallavik.store.sdk.internal.resources;

import java.util.Locale;

public class ResourceBundleZH_CN extends ResourceBundle {
	/**
	 * Declared protected, whereas the other bundles make these overrides public; Java lets an
	 * override keep the inherited access or widen it.
	 */
	@Override
	protected Locale getSpecificLocale() {
		// Locale.SIMPLIFIED_CHINESE is zh_CN.
		return Locale.SIMPLIFIED_CHINESE;
	}

	@Override
	protected Locale getGeneralLocale() {
		// Locale.CHINESE is language-only zh.
		return Locale.CHINESE;
	}

	/**
	 * Qualifies each key as Resources.Id because this file does not import the nested enum.
	 */
	@Override
	protected void loadResources() {
		registerString(Resources.Id.install, "安装");
		registerString(Resources.Id.cancel, "取消");
		registerString(Resources.Id.ok, "确定");
		registerString(Resources.Id.framework_install_failed_prompt_title, "错误");
		// Unlike the other bundles, the framework name here is not wrapped in quotation marks.
		registerString(Resources.Id.install_required_cannot_continue_message, "OUYA Framework尚未安装。您必须安装OUYA Framework才可以玩本游戏。");
		registerString(Resources.Id.update_required_cannot_continue_message, "OUYA Framework尚未更新。您必须更新OUYA Framework才可以玩本游戏。");
		registerString(Resources.Id.framework_install_prompt_title, "提示");
		registerString(Resources.Id.framework_update_required_message, "要玩本游戏，您需要更新OUYA Framework。您想现在更新吗？");
		registerString(Resources.Id.framework_install_required_message, "要玩本游戏，您需要安装OUYA Framework。您想现在安装吗？");
		registerString(Resources.Id.framework_installing_progress_title, "正在初始化");
		registerString(Resources.Id.framework_installing_progress_message, "正在初始化OUYA Framework");
	}
}
