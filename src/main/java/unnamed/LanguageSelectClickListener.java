/*
 * Applies one language choice from the picker. A null code does nothing. Otherwise the code
 * becomes AppConstants.languageIndex and is committed as SETT_LANGUAGE in WALLPAPERS_SETTINGS.
 * Then the InfoActivity refreshes its UI and the picker dialog is dismissed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import wallpapers.backgrounds.lite.InfoActivity;

final class LanguageSelectClickListener implements android.view.View.OnClickListener {
    final Language language;
    final LanguageDialogClickListener languageDialog;

    LanguageSelectClickListener(final LanguageDialogClickListener languageDialog, final Language language) {
        this.languageDialog = languageDialog;
        this.language = language;
    }

    @Override
    public final void onClick(View view) {
        if (this.language.code == null) {
            return;
        }

        AppConstants.languageIndex = this.language.code.intValue();

        SharedPreferences prefs = this.languageDialog.activity.getSharedPreferences("WALLPAPERS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("SETT_LANGUAGE", AppConstants.languageIndex);
        editor.commit();

        this.languageDialog.activity.refreshUi();

        InfoActivity.getDialog(this.languageDialog.activity).dismiss();
    }
}
