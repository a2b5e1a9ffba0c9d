/*
 * Supplies English text for the install and update prompts, dialog buttons and controller button
 * labels, keyed by Resources.Id. As a ResourceBundle subclass it names two locales, a
 * country-qualified one and a language-only one, and loadResources hands each key and its text to
 * the inherited registerString.
 */
package com.tallavik.store.sdk.internal.resources;

import com.tallavik.store.sdk.internal.resources.Resources.Id;

import java.util.Locale;

class ResourceBundleEN extends ResourceBundle {
	/**
	 * Locale.US is en_US, the country-qualified form of the language returned by getGeneralLocale.
	 */
	@Override
	public Locale getSpecificLocale() {
		return Locale.US;
	}

	/**
	 * Language-only English, with no country.
	 */
	@Override
	public Locale getGeneralLocale() {
		return Locale.ENGLISH;
	}

	/**
	 * Registers all 40 Resources.Id constants, once each and in the order the enum declares them,
	 * so this list can serve as the reference when checking the other bundles.
	 */
	@Override
	protected void loadResources() {
		registerString(Id.install, "INSTALL");
		registerString(Id.ok, "OK");
		registerString(Id.cancel, "CANCEL");
		registerString(Id.framework_install_failed_prompt_title, "Error");
		// Backslash-escaped quotes become part of the displayed text around the framework name.
		registerString(Id.install_required_cannot_continue_message, "The \"Cortex Framework\" was not installed. \"Cortex Framework\" must be installed to play this game.");
		registerString(Id.update_required_cannot_continue_message, "The \"Cortex Framework\" was not updated. \"Cortex Framework\" must be updated to play this game.");
		registerString(Id.framework_install_prompt_title, "Prompt");
		registerString(Id.framework_update_required_message, "In order to play this game, you need to update \"Cortex Framework\". Would you like to update it now?");
		registerString(Id.framework_install_required_message, "In order to play this game, you need to have the \"Cortex Framework\" installed. Would you like to install it now?");
		registerString(Id.framework_installing_progress_title, "Initializing");
		registerString(Id.framework_installing_progress_message, "Initializing Cortex Framework");
		registerString(Id.framework_disabled_toast, "The \"Cortex Framework\" has been disabled. Please enable it to continue.");
		registerString(Id.buttons_o, "O");
		registerString(Id.buttons_u, "U");
		registerString(Id.buttons_y, "Y");
		registerString(Id.buttons_a, "A");
		registerString(Id.buttons_l1, "L1");
		registerString(Id.buttons_r1, "R1");
		registerString(Id.buttons_l2, "L2");
		registerString(Id.buttons_r2, "R2");
		registerString(Id.buttons_l3, "L3");
		registerString(Id.buttons_r3, "R3");
		// Stick labels are bare letters, differing from the numbered L and R labels above only by
		// the missing digit.
		registerString(Id.buttons_stick_l, "L");
		registerString(Id.buttons_stick_r, "R");
		registerString(Id.buttons_x, "X");
		registerString(Id.buttons_b, "B");
		registerString(Id.buttons_dpad_up, "Up");
		registerString(Id.buttons_dpad_down, "Down");
		registerString(Id.buttons_dpad_left, "Left");
		registerString(Id.buttons_dpad_right, "Right");
		registerString(Id.buttons_dpad, "DPad");
		// The home label is a double tap of the System button, while buttons_ouya_menu below is a
		// single System press.
		registerString(Id.buttons_ouya_home, "double-tap System");
		registerString(Id.buttons_ouya_menu, "System");
		registerString(Id.buttons_home, "Home");
		registerString(Id.buttons_start, "Start");
		registerString(Id.buttons_back, "Back");
		registerString(Id.buttons_select, "Select");
		registerString(Id.buttons_power, "Power");
		registerString(Id.buttons_previous, "Previous");
		registerString(Id.buttons_next, "Next");
	}
}
