/*
 * Polish text for every Resources.Id key, handed to the inherited registerString by loadResources.
 * The specific locale is built with the two-argument Locale constructor and an explicit country
 * value, while the general one passes the language alone. Ids are registered in the same order as
 * the Italian bundle, which makes the two easy to compare.
 */
package com.tallavik.store.sdk.internal.resources;

import com.tallavik.store.sdk.internal.resources.Resources.Id;

import java.util.Locale;

public class ResourceBundlePL extends ResourceBundle {
	/**
	 * Built on each call with the language pl plus the given country argument.
	 */
	@Override
	public Locale getSpecificLocale() {
		return new Locale("pl", "");
	}

	/**
	 * Language-only Polish.
	 */
	@Override
	public Locale getGeneralLocale() {
		return new Locale("pl");
	}

	/**
	 * Registers each of the 40 ids once; the set matches the English bundle even though the order
	 * differs.
	 */
	@Override
	protected void loadResources() {
		registerString(Id.buttons_start, "Start");
		registerString(Id.framework_installing_progress_title, "Uruchamianie");
		registerString(Id.buttons_dpad_up, "Góra");
		registerString(Id.framework_update_required_message, "Aby uruchomić tę grę, należy zaktualizować \"Cortex Framework\". Czy chcesz zrobić to teraz?");
		// Unlike the English label, this one does not name the System button that
		// buttons_ouya_menu refers to.
		registerString(Id.buttons_ouya_home, "Podwójny klik");
		registerString(Id.cancel, "ANULUJ");
		registerString(Id.buttons_dpad_left, "Lewo");
		registerString(Id.buttons_r1, "R1");
		registerString(Id.framework_install_required_message, "Aby uruchomić tę grę, należy zainstalować \"Cortex Framework\". Czy chcesz zrobić to teraz?");
		registerString(Id.buttons_b, "B");
		registerString(Id.framework_installing_progress_message, "Uruchamianie Cortex Framework");
		registerString(Id.buttons_ouya_menu, "System");
		registerString(Id.buttons_power, "Zasilanie");
		registerString(Id.buttons_r2, "R2");
		registerString(Id.buttons_r3, "R3");
		registerString(Id.framework_install_failed_prompt_title, "Błąd");
		registerString(Id.buttons_o, "O");
		registerString(Id.framework_disabled_toast, "\"Cortex Framework\" jest wyłączony. Prosimy go włączyć, aby kontynuować.");
		// The prompt title is translated, whereas the Italian bundle keeps the English word.
		registerString(Id.framework_install_prompt_title, "Uwaga");
		registerString(Id.buttons_next, "Następny");
		registerString(Id.buttons_dpad_right, "Prawo");
		registerString(Id.buttons_stick_r, "R");
		registerString(Id.buttons_a, "A");
		// Escaped quotes keep the framework name quoted in the displayed message.
		registerString(Id.update_required_cannot_continue_message, "Nie zaktualizowano \"Cortex Framework\". Do uruchomienia gry potrzebna jest aktualizacja \"Cortex Framework\".");
		registerString(Id.buttons_u, "U");
		registerString(Id.install_required_cannot_continue_message, "Nie zainstalowano \"Cortex Framework\". Do uruchomienia gry potrzebna jest instalacja \"Cortex Framework\".");
		registerString(Id.buttons_y, "Y");
		registerString(Id.buttons_x, "X");
		registerString(Id.buttons_back, "Wróć");
		registerString(Id.ok, "OK");
		registerString(Id.buttons_previous, "Poprzedni");
		registerString(Id.buttons_stick_l, "L");
		registerString(Id.buttons_dpad, "DPad");
		registerString(Id.buttons_home, "Główna");
		registerString(Id.buttons_dpad_down, "Dół");
		registerString(Id.install, "INSTALUJ");
		registerString(Id.buttons_select, "Wybierz");
		registerString(Id.buttons_l1, "L1");
		registerString(Id.buttons_l2, "L2");
		registerString(Id.buttons_l3, "L3");
	}
}
