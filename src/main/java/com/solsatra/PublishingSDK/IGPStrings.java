/*
 * Picks the dialog's OK label and error message by game language index, and falls back to English,
 * index 0, for any index outside the tables.
 */
package com.solsatra.PublishingSDK;

/**
 * Texts of the IGP error dialog by game language: 0 English, 1 French, 2 German, 3 Italian,
 * 4 Spanish. Any other index gives English.
 */
class IGPStrings
{
    private static final String[] OK = { "OK", "OK", "OK", "OK", "Aceptar" };

    private static final String[] ERROR = {
        "The page could not be loaded. Please check your internet connection and try again.",
        "La page n'a pas pu être chargée. Vérifiez votre connexion Internet et réessayez.",
        "Die Seite konnte nicht geladen werden. Bitte überprüfe deine Internetverbindung und versuche es erneut.",
        "Impossibile caricare la pagina. Controlla la connessione a Internet e riprova.",
        "No se ha podido cargar la página. Comprueba tu conexión a Internet e inténtalo de nuevo."
    };

    static String getOK(int language)
    {
        return OK[IsKnown(language) ? language : 0];
    }

    static String getError(int language)
    {
        return ERROR[IsKnown(language) ? language : 0];
    }

    private static boolean IsKnown(int language)
    {
        // The bounds come from ERROR, and OK has the same five entries, so one check serves both
        // tables; for example, -1 and 5 both fail and give index 0.
        return language >= 0 && language < ERROR.length;
    }
}
