/*
 * Supplies Spanish texts to the shared string lookup. init registers this bundle under es_ES and,
 * if no earlier bundle claimed it, under plain es, then runs loadResources to fill its table.
 * Other Spanish-speaking locales, such as es_MX, find no exact key and reach this bundle through
 * getBundle's language-only retry.
 */
package com.tallavik.store.sdk.internal.resources;

import java.util.Locale;

public class ResourceBundleES_ES extends ResourceBundle
{
    @Override
    public Locale getSpecificLocale()
    {
        // Matched exactly when the requested locale is es_ES. Locale equality means a new instance
        // per call still hits the stored key.
        return new Locale("es", "ES");
    }

    @Override
    public Locale getGeneralLocale()
    {
        // The key getBundle tries after an exact miss; it builds a language-only locale from the
        // request and looks it up here.
        return new Locale("es");
    }

    @Override
    protected void loadResources()
    {
        // Texts are stored exactly as written, including case and spacing; lookupString returns
        // them unchanged.
        registerString(Resources.Id.buttons_start, "Iniciar");
        registerString(Resources.Id.framework_installing_progress_title, "Iniciando");
        registerString(Resources.Id.buttons_dpad_up, "Arriba");
        registerString(Resources.Id.framework_update_required_message, "Para jugar a este juego debes actualizar la \"Plataforma Cortex\". ¿Quieres hacerlo ahora?");
        registerString(Resources.Id.buttons_ouya_home, "Sistema de doble toque");
        // Stored in capitals as given, matching how the German and French bundles store their
        // cancel and install texts.
        registerString(Resources.Id.cancel, "CANCELAR");
        registerString(Resources.Id.buttons_dpad_left, "Izquierda");
        registerString(Resources.Id.buttons_r1, "R1");
        registerString(Resources.Id.framework_install_required_message, "Para jugar a este juego debes tener instalada la \"Plataforma Cortex\". ¿Quieres instalarla ahora?");
        registerString(Resources.Id.buttons_b, "B");
        registerString(Resources.Id.framework_installing_progress_message, "Iniciando la Plataforma Cortex");
        registerString(Resources.Id.buttons_ouya_menu, "Sistema  ");
        registerString(Resources.Id.buttons_power, "On/Off");
        registerString(Resources.Id.buttons_r2, "R2");
        registerString(Resources.Id.buttons_r3, "R3");
        registerString(Resources.Id.framework_install_failed_prompt_title, "Error");
        registerString(Resources.Id.buttons_o, "O ");
        registerString(Resources.Id.framework_disabled_toast, "La \"Plataforma Cortex\" ha sido invalidada. Actívala para continuar. ");
        registerString(Resources.Id.framework_install_prompt_title, "Aviso");
        registerString(Resources.Id.buttons_next, "Siguiente");
        registerString(Resources.Id.buttons_dpad_right, "Derecha");
        registerString(Resources.Id.buttons_stick_r, "R");
        registerString(Resources.Id.buttons_a, "A ");
        registerString(Resources.Id.update_required_cannot_continue_message, "No se ha actualizado la \"Plataforma Cortex\". La \"Plataforma Cortex\" debe estar actualizada para jugar a este juego.");
        registerString(Resources.Id.buttons_u, "U ");
        registerString(Resources.Id.install_required_cannot_continue_message, "No se ha instalado la \"Plataforma Cortex\". La \"Plataforma Cortex\" debe estar instalada para jugar a este juego.");
        registerString(Resources.Id.buttons_y, "Y");
        registerString(Resources.Id.buttons_x, "X");
        registerString(Resources.Id.buttons_back, "Atrás");
        registerString(Resources.Id.ok, "OK");
        // An id not registered in this method is looked up in the English bundle, and only then
        // does a missing text throw.
        registerString(Resources.Id.buttons_previous, "Anterior");
        registerString(Resources.Id.buttons_stick_l, "L");
        registerString(Resources.Id.buttons_dpad, "Dpad");
        registerString(Resources.Id.buttons_home, "Inicio");
        registerString(Resources.Id.buttons_dpad_down, "Abajo");
        registerString(Resources.Id.install, "INSTALAR");
        registerString(Resources.Id.buttons_select, "Seleccionar");
        registerString(Resources.Id.buttons_l1, "L1");
        registerString(Resources.Id.buttons_l2, "L2");
        registerString(Resources.Id.buttons_l3, "L3");
    }
}
