/*
 * Builds and shows a language picker on the InfoActivity. It stores a new untitled Dialog in the
 * activity, sizes and styles its window, and fills vcn_ll_main with one CardItemView per Language,
 * sorted by LanguageCodeComparator. The card for the current AppConstants.languageIndex gets the
 * selected background. Each card gets a LanguageSelectClickListener, which saves the choice and
 * dismisses the dialog. Finally, a Timer runs a DelayedMessageTask built with a ScrollToTagHandler
 * that holds the scroll view and the list.
 */
package unnamed;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app1.boas.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import wallpapers.backgrounds.lite.InfoActivity;

public final class LanguageDialogClickListener implements android.view.View.OnClickListener {
    final InfoActivity activity;

    public LanguageDialogClickListener(final InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        InfoActivity.setDialog(this.activity, new Dialog(this.activity));
        InfoActivity.getDialog(this.activity).requestWindowFeature(Window.FEATURE_NO_TITLE);
        InfoActivity.getDialog(this.activity).setContentView(R.layout.view_choice_language);
        InfoActivity.getDialog(this.activity).show();

        Utils.styleDialogWindow(InfoActivity.getDialog(this.activity).getWindow(), AppConstants.dp100 * 4, AppConstants.dp100 * 7, null, null, 0, 0, R.drawable.btn_fone_9_dialog_2);

        LinearLayout parent = (LinearLayout)InfoActivity.getDialog(this.activity).findViewById(R.id.vcn_ll_main);

        List<Language> langs = new ArrayList<Language>();
        for (Language language : Language.values()) {
            langs.add(language);
        }

        Collections.sort(langs, new LanguageCodeComparator(this));
        CardItemView last = null;

        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        Integer inactiveStyle = R.drawable.style_button_tag_0;
        Integer selectedStyle = R.drawable.ic_menu_panel_tag_sel_0;

        for (Language language : langs) {
            // Below API level 8 (Froyo), the Arabic, Azerbaijani, Hebrew and Thai entries are
            // skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO &&
                (language.isoCode.equals("ar") || language.isoCode.equals("az") ||
                 language.isoCode.equals("iw") || language.isoCode.equals("th"))) {
                continue;
            }

            String description = null;
            // Languages with code 0 or 1 get no subtitle; every other language is labelled as
            // lacking tag translations.
            if (language.code.intValue() != 0 && language.code.intValue() != 1) {
                description = Utils.getStringRes(this.activity, R.string.without_translation_tags);
            }

            CardItemView button = new CardItemView(this.activity, language.nativeName, description, language.flagResource);
            // The tag holds the Integer code, which is compared with languageIndex. For example,
            // with languageIndex 1, only the card whose code is 1 gets the selected drawable.
            button.setBackgroundResource(AppConstants.languageIndex == language.code.intValue() ? selectedStyle : inactiveStyle);
            button.setTag(language.code);
            button.setOnClickListener(new LanguageSelectClickListener(this, language));

            parent.addView(button, params);
            button.setPadding(AppConstants.dp10, AppConstants.dp2, AppConstants.dp10, AppConstants.dp5);

            last = button;
        }

        if (last != null) {
            // The last card added gets the empty drawable instead of its style, even when it is
            // the selected language; with no cards, nothing changes.
            last.setBackgroundResource(R.drawable.empty);
        }

        ScrollView scroll = (ScrollView)InfoActivity.getDialog(this.activity).findViewById(R.id.vcn_sv_main);
        ScrollToTagHandler handler = new ScrollToTagHandler(this, scroll, parent);

        Timer timer = new Timer();
        DelayedMessageTask task = new DelayedMessageTask(this, handler);

        // The task first runs after 150 ms and then every 150 ms, on the Timer's own thread.
        timer.schedule(task, 150, 150);
    }
}
