/*
 * Loads the localized assets for the cases screen's tutorial and bonus hint, and hands the results
 * back through reference holders supplied by the caller. Bitmaps come from a zip archive, texts
 * from the view model's string resources, and most texts are converted from HTML markup to
 * annotated strings. The image map is filled first because the tutorial pages and the bonus banner
 * look up their bitmaps in it by the same path strings. Nothing is returned; the caller reads the
 * four holders once the suspend call completes.
 */
package com.norvavex.bronline.game.gui.cases

import android.graphics.Bitmap
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.extension.htmlTextToAnnotatedString
import com.norvavex.bronline.game.core.utils.getBitmapFromZip
import com.norvavex.bronline.game.core.utils.getBitmapMapFromZip
import com.norvavex.bronline.game.core.utils.getLocalizedResourcePath
import com.norvavex.bronline.game.core.utils.attachment.tutorial.CommonTutorialTextsWithImage
import com.norvavex.bronline.game.gui.cases.model.CasesBonusHintAttachment
import com.norvavex.bronline.game.gui.cases.model.CasesText
import kotlin.jvm.internal.Ref

/**
 * Each holder's element is overwritten rather than merged, so any earlier value is replaced. The
 * caller should read them only after this function returns.
 */
internal suspend fun loadCasesDeferredTasks(
    language: String,
    images: Ref.ObjectRef<Map<String, Bitmap>>,
    vm: CasesViewModel,
    bgImage: Ref.ObjectRef<Bitmap?>,
    casesStrings: Ref.ObjectRef<CasesText?>,
    casesBonusHintAttachment: Ref.ObjectRef<CasesBonusHintAttachment?>
) {
    // These four paths depend on the language and are kept in variables because they serve twice:
    // as names to load and as keys for the tutorial pages' bitmaps below.
    val path = getLocalizedResourcePath(language, "img_cases_hint_1.png")
    val adaptPath = getLocalizedResourcePath(language, "img_cases_hint_2.png")
    val cleanBackgroundPath = getLocalizedResourcePath(language, "img_cases_hint_3.png")
    val actionPath = getLocalizedResourcePath(language, "img_cases_hint_4.png")

    // The last two names are not localized. The bonus hint banner is later looked up by this exact
    // literal.
    val imagesPairs = listOf(
        path,
        adaptPath,
        cleanBackgroundPath,
        actionPath,
        "img_cases_bonus_hint.png",
        "img_case_special.png"
    )

    // The loaded map replaces the holder's whole map. A name with no entry makes the later
    // `images.element[...]` lookups return null, so that page gets a null bitmap.
    images.element = getBitmapMapFromZip(vm.application, imagesPairs)
    // The bonus background is loaded on its own and stored in its own holder, outside the image
    // map.
    bgImage.element = getBitmapFromZip(vm.application, "bg_bonus_case.png")

    // These four instruction texts go positionally into CasesText, in this order, at the end.
    val caseInstructionOneItem = vm.stringResources.getString(R.string.cases_hint_sale_one).htmlTextToAnnotatedString()
    val caseInstructionTenItem = vm.stringResources.getString(R.string.cases_hint_sale_ten).htmlTextToAnnotatedString()
    val caseInstructionUnique = vm.stringResources.getString(R.string.cases_hint_unique_case).htmlTextToAnnotatedString()
    val caseInstructionScale = vm.stringResources.getString(R.string.cases_hint_scale_hint).htmlTextToAnnotatedString()
    // The tutorial pages are listed in display order. The second page adds a third paragraph, and
    // only the fourth page uses the close label instead of the "next" label.
    val uiAthsMainHintList = listOf(
        CommonTutorialTextsWithImage(
            imageBitmap = images.element[path],
            title = vm.stringResources.getString(R.string.cases_main_hint_title_first).htmlTextToAnnotatedString(),
            textFirst = vm.stringResources.getString(R.string.cases_main_hint_text_first_1).htmlTextToAnnotatedString(),
            textSecond = vm.stringResources.getString(R.string.cases_main_hint_text_first_2).htmlTextToAnnotatedString(),
            buttonText = vm.stringResources.getString(R.string.cases_press_for_next)
        ),
        CommonTutorialTextsWithImage(
            imageBitmap = images.element[adaptPath],
            title = vm.stringResources.getString(R.string.cases_main_hint_title_second).htmlTextToAnnotatedString(),
            textFirst = vm.stringResources.getString(R.string.cases_main_hint_text_second_1).htmlTextToAnnotatedString(),
            textSecond = vm.stringResources.getString(R.string.cases_main_hint_text_second_2).htmlTextToAnnotatedString(),
            textThird = vm.stringResources.getString(R.string.cases_main_hint_text_second_3).htmlTextToAnnotatedString(),
            buttonText = vm.stringResources.getString(R.string.cases_press_for_next)
        ),
        CommonTutorialTextsWithImage(
            imageBitmap = images.element[cleanBackgroundPath],
            title = vm.stringResources.getString(R.string.cases_main_hint_title_third).htmlTextToAnnotatedString(),
            textFirst = vm.stringResources.getString(R.string.cases_main_hint_text_third_1).htmlTextToAnnotatedString(),
            textSecond = vm.stringResources.getString(R.string.cases_main_hint_text_third_2).htmlTextToAnnotatedString(),
            buttonText = vm.stringResources.getString(R.string.cases_press_for_next)
        ),
        CommonTutorialTextsWithImage(
            imageBitmap = images.element[actionPath],
            title = vm.stringResources.getString(R.string.cases_main_hint_title_fourth).htmlTextToAnnotatedString(),
            textFirst = vm.stringResources.getString(R.string.cases_main_hint_text_fourth_1).htmlTextToAnnotatedString(),
            textSecond = vm.stringResources.getString(R.string.cases_main_hint_text_fourth_2).htmlTextToAnnotatedString(),
            buttonText = vm.stringResources.getString(R.string.cases_press_for_close)
        )
    )

    // The first four arguments are positional, so their order must match CasesText's constructor.
    casesStrings.element = CasesText(caseInstructionOneItem, caseInstructionTenItem, caseInstructionUnique, caseInstructionScale, mainHintList = uiAthsMainHintList)
    // The top title is upper-cased, and the second text stays a plain String while the other texts
    // are converted from HTML.
    casesBonusHintAttachment.element = CasesBonusHintAttachment(
        bannerBitmap = images.element["img_cases_bonus_hint.png"],
        topTitle = vm.stringResources.getString(R.string.cases_bonus_hint).uppercase(),
        textFirst = vm.stringResources.getString(R.string.cases_bonus_hint_text_1).htmlTextToAnnotatedString(),
        textSecond = vm.stringResources.getString(R.string.cases_bonus_hint_text_2),
        textThird = vm.stringResources.getString(R.string.cases_bonus_hint_text_3).htmlTextToAnnotatedString(),
        textFourth = vm.stringResources.getString(R.string.cases_bonus_hint_text_4).htmlTextToAnnotatedString()
    )
}
