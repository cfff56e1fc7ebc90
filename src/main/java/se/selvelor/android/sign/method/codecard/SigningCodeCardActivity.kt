/*
 * Shows a code-card signing screen. createIntent packs a ConfirmInitDTO, a title and a screen name
 * into intent extras. onCreate reads them back, takes the DTO's "confirmsign" link and passes it
 * to a new SigningCodeCardFragment in the fragment container. encodedText exposes the DTO's
 * cfrmText through the listener interface, and onResume reports the screen name to analytics.
 */
package se.selvelor.android.sign.method.codecard

import android.content.Context
import android.os.Bundle
import com.selvelor.android.resources.BaseActionBarActivity2
import app.databinding.LinearFrameBinding
import app.resources.ViewIds
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.sign.domain.ConfirmInitDTO

class SigningCodeCardActivity : BaseActionBarActivity2(), SigningCodeCardFragmentBase.SigningFragmentListener {

    private lateinit var signingCodeCardFragment: SigningCodeCardFragment
    private lateinit var confirmInitDTO: ConfirmInitDTO
    private lateinit var binding: LinearFrameBinding

    /**
     * This reads the lateinit confirmInitDTO, so calling it before onCreate assigns the DTO
     * throws.
     */
    override val encodedText: String?
        get() = confirmInitDTO.cfrmText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LinearFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(intent.getStringExtra("extra_title"))
        // These extra keys must match the ones SigningCodeCardActivityIntent writes.
        val parcelableExtra =
            intent.getParcelableExtra<ConfirmInitDTO>("extra_confirm_init_dto")
        // If the extra is missing, confirmInitDTO stays unassigned and getLink below throws
        // UninitializedPropertyAccessException.
        parcelableExtra?.let {
            confirmInitDTO = it
        }
        val link = confirmInitDTO.getLink("confirmsign")
        val fragment = SigningCodeCardFragment()
        fragment.arguments = Bundle().apply { putParcelable("param_link", link) }
        signingCodeCardFragment = fragment
        // savedInstanceState is not checked, so after recreation a fresh fragment replaces any
        // restored one.
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.fragment_container, signingCodeCardFragment).commit()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the screen sends the screen view again.
        SHBAnalyticsTracker.sendScreenWithTitle(intent.getStringExtra("extra_description"))
    }

    companion object {
        fun createIntent(
            context: Context,
            confirmInitDTO: ConfirmInitDTO,
            title: String?,
            screenName: String?
        ): BaseActionBarActivity2.BaseLinkIntent {
            return SigningCodeCardActivityIntent(
                confirmInitDTO,
                title,
                screenName,
                context,
                SigningCodeCardActivity::class.java
            )
        }

        /**
         * The init block writes the three extras that onCreate and onResume read back.
         */
        class SigningCodeCardActivityIntent(
            dto: ConfirmInitDTO,
            title: String?,
            screenName: String?,
            context: Context,
            target: Class<SigningCodeCardActivity>
        ) : BaseActionBarActivity2.BaseLinkIntent(context, target) {
            init {
                putExtra("extra_confirm_init_dto", dto)
                putExtra("extra_title", title)
                putExtra("extra_description", screenName)
            }
        }
    }
}
