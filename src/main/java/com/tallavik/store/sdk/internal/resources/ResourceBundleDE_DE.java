/*
 * Supplies German texts to the shared string lookup. ResourceBundle.init registers this bundle
 * under de_DE and, unless another bundle already holds it, under plain de. It then calls
 * loadResources to fill the bundle's id-to-text table. A German locale with another country, such
 * as de_AT, reaches this bundle through the language-only fallback in getBundle.
 */
package com.tallavik.store.sdk.internal.resources;

import java.util.Locale;

public class ResourceBundleDE_DE extends ResourceBundle
{
    @Override
    public Locale getSpecificLocale()
    {
        // The exact key for de_DE lookups. Locale equality compares language and country, so a new
        // instance on each call still matches the stored map key.
        return new Locale("de", "DE");
    }

    @Override
    public Locale getGeneralLocale()
    {
        // The key reached when a German locale with a different country finds no exact entry and
        // getBundle retries with the language alone.
        return new Locale("de");
    }

    @Override
    protected void loadResources()
    {
        // Each call stores one id-to-text pair. Registering an id twice in this method would log a
        // warning and keep the later text. Any id left out here is served from the English bundle
        // at lookup time.
        registerString(Resources.Id.buttons_start, "Start");
        registerString(Resources.Id.framework_installing_progress_title, "Starten");
        registerString(Resources.Id.buttons_dpad_up, "Auf");
        registerString(Resources.Id.framework_update_required_message, "Um dieses Spiel zu spielen, musst du \"Cortex-Framework\" aktualisieren. Jetzt aktualisieren?");
        registerString(Resources.Id.buttons_ouya_home, "Doppeltipp-System");
        registerString(Resources.Id.cancel, "ABBRECHEN");
        registerString(Resources.Id.buttons_dpad_left, "Links");
        registerString(Resources.Id.buttons_r1, "R1");
        registerString(Resources.Id.framework_install_required_message, "Um dieses Spiel zu spielen, muss \"Cortex-Framework\" installiert sein. Jetzt installieren?");
        registerString(Resources.Id.buttons_b, "B");
        registerString(Resources.Id.framework_installing_progress_message, "Cortex-Framework starten");
        registerString(Resources.Id.buttons_ouya_menu, "System");
        registerString(Resources.Id.buttons_power, "Ein/Aus");
        registerString(Resources.Id.buttons_r2, "R2");
        registerString(Resources.Id.buttons_r3, "R3");
        registerString(Resources.Id.framework_install_failed_prompt_title, "Fehler");
        registerString(Resources.Id.buttons_o, "O");
        registerString(Resources.Id.framework_disabled_toast, "Das \"Cortex-Framework\" wurde deaktiviert. Bitte aktivieren, um fortzufahren.");
        registerString(Resources.Id.framework_install_prompt_title, "Aufforderung");
        registerString(Resources.Id.buttons_next, "Weiter");
        registerString(Resources.Id.buttons_dpad_right, "Rechts");
        registerString(Resources.Id.buttons_stick_r, "R");
        registerString(Resources.Id.buttons_a, "A");
        registerString(Resources.Id.update_required_cannot_continue_message, "Das \"Cortex-Framework\" wurde nicht aktualisiert. \"Cortex-Framework\" muss aktualisiert sein, um das Spiel zu spielen.");
        registerString(Resources.Id.buttons_u, "U");
        registerString(Resources.Id.install_required_cannot_continue_message, "Das \"Cortex-Framework\" wurde nicht installiert. \"Cortex-Framework\" muss installiert sein, um das Spiel zu spielen.");
        registerString(Resources.Id.buttons_y, "Y");
        registerString(Resources.Id.buttons_x, "X");
        registerString(Resources.Id.buttons_back, "Zurück");
        registerString(Resources.Id.ok, "OK");
        // Same text as buttons_back. Entries are keyed by id, so equal texts under two ids raise
        // no duplicate warning.
        registerString(Resources.Id.buttons_previous, "Zurück");
        registerString(Resources.Id.buttons_stick_l, "L");
        registerString(Resources.Id.buttons_dpad, "DPad");
        registerString(Resources.Id.buttons_home, "Home");
        registerString(Resources.Id.buttons_dpad_down, "Ab");
        registerString(Resources.Id.install, "INSTALLIEREN");
        registerString(Resources.Id.buttons_select, "Auswahl");
        registerString(Resources.Id.buttons_l1, "L1");
        registerString(Resources.Id.buttons_l2, "L2");
        registerString(Resources.Id.buttons_l3, "L3");
    }
}
