/*
 * Supplies French texts to the shared string lookup. Registration in init puts it under fr_FR and,
 * unless the general key is already taken, under plain fr. loadResources then fills the table used
 * by getString. A French locale with another country, such as fr_CA, gets this bundle through the
 * language-only retry in getBundle.
 */
package com.tallavik.store.sdk.internal.resources;

import java.util.Locale;

public class ResourceBundleFR_FR extends ResourceBundle
{
    @Override
    public Locale getSpecificLocale()
    {
        // Exact key for fr_FR. Equality on language and country lets this new instance match the
        // map entry.
        return new Locale("fr", "FR");
    }

    @Override
    public Locale getGeneralLocale()
    {
        // Used as the map key reached for any French locale whose exact country has no bundle of
        // its own.
        return new Locale("fr");
    }

    @Override
    protected void loadResources()
    {
        // Each call adds one id-to-text pair. A later call with the same id would log a warning
        // and replace the earlier text.
        registerString(Resources.Id.buttons_start, "Start");
        registerString(Resources.Id.framework_installing_progress_title, "Initialisation");
        registerString(Resources.Id.buttons_dpad_up, "Haut");
        registerString(Resources.Id.framework_update_required_message, "Pour jouer à ce jeu, vous devez mettre à jour \"Cortex Framework\". Souhaitez-vous le mettre à jour maintenant\u00a0?");
        registerString(Resources.Id.buttons_ouya_home, "Système de double-touche");
        registerString(Resources.Id.cancel, "ANNULER");
        registerString(Resources.Id.buttons_dpad_left, "Gauche");
        registerString(Resources.Id.buttons_r1, "R1");
        // Uses the same no-break space before the question mark as the update message above.
        registerString(Resources.Id.framework_install_required_message, "Pour jouer à ce jeu, vous devez installer \"Cortex Framework\". Souhaitez-vous l'installer maintenant\u00a0?");
        registerString(Resources.Id.buttons_b, "B");
        registerString(Resources.Id.framework_installing_progress_message, "Initialisation du Cortex Framework");
        registerString(Resources.Id.buttons_ouya_menu, "Système");
        registerString(Resources.Id.buttons_power, "Alimentation");
        registerString(Resources.Id.buttons_r2, "R2");
        registerString(Resources.Id.buttons_r3, "R3");
        registerString(Resources.Id.framework_install_failed_prompt_title, "Erreur");
        registerString(Resources.Id.buttons_o, "O");
        registerString(Resources.Id.framework_disabled_toast, "Le \"Cortex Framework\" a été désactivé. Veuillez l'activer pour continuer.");
        registerString(Resources.Id.framework_install_prompt_title, "Invite");
        registerString(Resources.Id.buttons_next, "Suivant");
        registerString(Resources.Id.buttons_dpad_right, "Droite");
        registerString(Resources.Id.buttons_stick_r, "R");
        registerString(Resources.Id.buttons_a, "A");
        registerString(Resources.Id.update_required_cannot_continue_message, "Le \"Cortex Framework\" n'a pas été mis à jour. Le \"Cortex Framework\" doit être mis à jour pour jouer à ce jeu.");
        registerString(Resources.Id.buttons_u, "U");
        registerString(Resources.Id.install_required_cannot_continue_message, "Le \"Cortex Framework\" n'a pas été installé. Le \"Cortex Framework\" doit être installé pour jouer à ce jeu.");
        registerString(Resources.Id.buttons_y, "Y");
        registerString(Resources.Id.buttons_x, "X");
        registerString(Resources.Id.buttons_back, "Retour");
        registerString(Resources.Id.ok, "OK");
        registerString(Resources.Id.buttons_previous, "Précédent");
        registerString(Resources.Id.buttons_stick_l, "L");
        registerString(Resources.Id.buttons_dpad, "Croix directionnelle");
        registerString(Resources.Id.buttons_home, "Accueil");
        registerString(Resources.Id.buttons_dpad_down, "Bas");
        registerString(Resources.Id.install, "INSTALLER");
        // Left in English as the displayed text. Ids missing from this bundle fall back to the
        // English bundle, but this one is present, so no fallback happens for it.
        registerString(Resources.Id.buttons_select, "Select");
        registerString(Resources.Id.buttons_l1, "L1");
        registerString(Resources.Id.buttons_l2, "L2");
        registerString(Resources.Id.buttons_l3, "L3");
    }
}
