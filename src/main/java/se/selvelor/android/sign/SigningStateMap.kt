/*
 * Holds the inputs and results of a signing flow in one thread-safe map keyed by
 * SigningDestination, with a typed property for each key. Every property reads with a safe cast,
 * so a missing entry or a value of another type yields null instead of throwing. Only some keys
 * have setters; the rest must be filled through the inherited put. Because ConcurrentHashMap
 * rejects null values, the setters take non-null arguments and an entry can only be cleared with
 * remove.
 */
package se.selvelor.android.sign

import actions.ActionHandlerMap
import android.app.Activity
import android.content.Context
import android.view.View
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.GeneralFormData
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO
import se.selvelor.android.analytics.database.AnalyticsId
import se.selvelor.android.sign.domain.ReceiptIndicatorDTO
import signing.SigningDestination
import java.util.concurrent.ConcurrentHashMap

class SigningStateMap : ConcurrentHashMap<SigningDestination, Any>() {

  /**
   * Returned untyped, so callers must cast it themselves.
   */
  val StartSignData: Any?
    get() = get(SigningDestination.START_SIGN_DATA)
  val StartSignLink: LinkDTO?
    get() = get(SigningDestination.START_SIGN_LINK) as? LinkDTO
  val StartMelittaSignLink: LinkDTO?
    get() = get(SigningDestination.START_MELITTA_SIGN_LINK) as? LinkDTO

  fun setStartMelittaSignLink(link: LinkDTO) {
    put(SigningDestination.START_MELITTA_SIGN_LINK, link)
  }

  /**
   * For function types the safe cast checks only the arity, since parameter types are erased; a
   * stored function with other parameter types passes here and fails when invoked.
   */
  val ExceptionAction: (() -> Unit)?
    get() = get(SigningDestination.EXCEPTION_ACTION) as? (() -> Unit)
  val ReviewAndApproveFormData: GeneralFormData?
    get() = get(SigningDestination.REVIEW_AND_APPROVE_FORM_DATA) as? GeneralFormData

  fun setReviewAndApproveFormData(form: GeneralFormData) {
    put(SigningDestination.REVIEW_AND_APPROVE_FORM_DATA, form)
  }

  val ReviewAndApproveComponents: ComponentContainerDTO?
    get() = get(SigningDestination.REVIEW_AND_APPROVE_COMPONENTS) as? ComponentContainerDTO

  fun setReviewAndApproveComponents(componentContainerDTO: ComponentContainerDTO) {
    put(SigningDestination.REVIEW_AND_APPROVE_COMPONENTS, componentContainerDTO)
  }

  val ReceiptComponents: ComponentContainerDTO?
    get() = get(SigningDestination.RECEIPT_COMPONENTS) as? ComponentContainerDTO

  fun setReceiptComponents(componentContainerDTO: ComponentContainerDTO) {
    put(SigningDestination.RECEIPT_COMPONENTS, componentContainerDTO)
  }

  val ReceiptIndicator: ReceiptIndicatorDTO?
    get() = get(SigningDestination.RECEIPT_INDICATOR) as? ReceiptIndicatorDTO

  fun setReceiptIndicator(receiptIndicatorDTO: ReceiptIndicatorDTO) {
    put(SigningDestination.RECEIPT_INDICATOR, receiptIndicatorDTO)
  }

  val ReceiptLink: LinkDTO?
    get() = get(SigningDestination.RECEIPT_LINK) as? LinkDTO
  /**
   * ReceiptLink and LinkToReceipt read the same key, so setReceiptLink feeds both.
   */
  val LinkToReceipt: LinkDTO?
    get() = get(SigningDestination.RECEIPT_LINK) as? LinkDTO

  fun setReceiptLink(link: LinkDTO) {
    put(SigningDestination.RECEIPT_LINK, link)
  }

  /**
   * Read-only here; START_SIGN_VERB and every key below it have no setter in this class.
   */
  val StartSignVerb: SigningEntryPoint.HttpMethod?
    get() = get(SigningDestination.START_SIGN_VERB) as? SigningEntryPoint.HttpMethod
  val SigningHeading: String?
    get() = get(SigningDestination.SIGNING_HEADING) as? String
  val SigningScreenId: AnalyticsId?
    get() = get(SigningDestination.SIGNING_SCREEN_ID) as? AnalyticsId
  val SigningGaScreenName: String?
    get() = get(SigningDestination.SIGNING_GA_SCREEN_NAME) as? String
  val ReviewAndApproveScreenId: AnalyticsId?
    get() = get(SigningDestination.REVIEW_AND_APPROVE_SCREEN_ID) as? AnalyticsId
  val ReceiptScreenId: AnalyticsId?
    get() = get(SigningDestination.RECEIPT_SCREEN_ID) as? AnalyticsId
  /**
   * Null when no value was put, so the caller decides the default.
   */
  val FinishStartingActivity: Boolean?
    get() = get(SigningDestination.FINISH_STARTING_ACTIVITY) as? Boolean
  val ReceiptRedirectLinkAction: ((Activity, HalLinkDTO, String?) -> Unit)?
    get() = get(SigningDestination.RECEIPT_REDIRECT_LINK_ACTION) as? ((Activity, HalLinkDTO, String?) -> Unit)
  /**
   * Each adapter takes a context and an optional link and returns a click handler for a view, so
   * it is called twice before anything runs.
   */
  val ReceiptSecondaryButtonAdapter: ((Context, LinkDTO?) -> (View?) -> Unit)?
    get() = get(SigningDestination.RECEIPT_SECONDARY_BUTTON_ACTION_ADAPTER) as? ((Context, LinkDTO?) -> (View?) -> Unit)
  val ReceiptPrimaryButtonAdapter: ((Context, LinkDTO?) -> (View?) -> Unit)?
    get() = get(SigningDestination.RECEIPT_PRIMARY_BUTTON_ACTION_ADAPTER) as? ((Context, LinkDTO?) -> (View?) -> Unit)
  val ReceiptTeaserActionMap: ActionHandlerMap?
    get() = get(SigningDestination.RECEIPT_TEASER_ACTION_MAP) as? ActionHandlerMap

}
