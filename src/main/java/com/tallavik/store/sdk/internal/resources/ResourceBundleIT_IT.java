/*
 * Italian text for the same Resources.Id keys as the English bundle, registered through the
 * inherited registerString. The two locale methods build it_IT and it with the Locale constructor
 * on each call rather than returning a shared constant. Keys are registered in no particular
 * order, and each of the 40 constants appears exactly once.
 */
package com.tallavik.store.sdk.internal.resources;

import com.tallavik.store.sdk.internal.resources.Resources.Id;

import java.util.Locale;

public class ResourceBundleIT_IT extends ResourceBundle {
	/**
	 * Equal to Locale.ITALY; Locale equality compares language and country, so a fresh instance on
	 * every call still matches.
	 */
	@Override
	public Locale getSpecificLocale() {
		return new Locale("it", "IT");
	}

	/**
	 * Language-only Italian, equal to Locale.ITALIAN.
	 */
	@Override
	public Locale getGeneralLocale() {
		return new Locale("it");
	}

	/**
	 * Uses the same order of ids as the Polish bundle, so the two lists can be compared line by
	 * line.
	 */
	@Override
	protected void loadResources() {
		registerString(Id.buttons_start, "Start");
		registerString(Id.framework_installing_progress_title, "Avvio");
		registerString(Id.buttons_dpad_up, "Su");
		registerString(Id.framework_update_required_message, "Per giocare a questo gioco è necessario aggiornare \"Cortex Framework\". Vuoi aggiornarlo?");
		registerString(Id.buttons_ouya_home, "Sistema a doppio tocco");
		// Dialog button words stay in upper case, matching INSTALL, OK and CANCEL in the English
		// bundle.
		registerString(Id.cancel, "CANCELLA");
		registerString(Id.buttons_dpad_left, "Sinistra");
		registerString(Id.buttons_r1, "R1");
		registerString(Id.framework_install_required_message, "Per giocare a questo gioco è necessario installare \"Cortex Framework\". Vuoi installarlo?");
		registerString(Id.buttons_b, "B");
		registerString(Id.framework_installing_progress_message, "Avvio di Framework Cortex in corso...");
		registerString(Id.buttons_ouya_menu, "Sistema");
		registerString(Id.buttons_power, "ON/OFF");
		registerString(Id.buttons_r2, "R2");
		registerString(Id.buttons_r3, "R3");
		registerString(Id.framework_install_failed_prompt_title, "Errore");
		registerString(Id.buttons_o, "O");
		registerString(Id.framework_disabled_toast, "\"Framework Cortex\" è stato disattivato. Si prega di riattivarlo per proseguire.");
		registerString(Id.framework_install_prompt_title, "Prompt");
		registerString(Id.buttons_next, "Succ.");
		registerString(Id.buttons_dpad_right, "Destra");
		registerString(Id.buttons_stick_r, "R");
		registerString(Id.buttons_a, "A");
		// Escaped quotes keep the framework name quoted in the displayed message, as in the other
		// bundles.
		registerString(Id.update_required_cannot_continue_message, "\"Framework Cortex\" non è aggiornato. \"Framework Cortex\" deve essere aggiornato per poter giocare a questo gioco.");
		registerString(Id.buttons_u, "U");
		registerString(Id.install_required_cannot_continue_message, "\"Framework Cortex\" non è installato. \"Framework Cortex\" deve essere installato per poter giocare a questo gioco.");
		registerString(Id.buttons_y, "Y");
		registerString(Id.buttons_x, "X");
		registerString(Id.buttons_back, "Indietro");
		registerString(Id.ok, "OK");
		registerString(Id.buttons_previous, "Prec.");
		registerString(Id.buttons_stick_l, "L");
		// Writes D-Pad with a hyphen where the English and Polish bundles use DPad.
		registerString(Id.buttons_dpad, "D-Pad");
		registerString(Id.buttons_home, "Pagina iniziale");
		registerString(Id.buttons_dpad_down, "Giù");
		registerString(Id.install, "INSTALLA");
		registerString(Id.buttons_select, "Seleziona");
		registerString(Id.buttons_l1, "L1");
		registerString(Id.buttons_l2, "L2");
		registerString(Id.buttons_l3, "L3");
	}
}
