package funds.image

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvelor.mobile.invest.funds.domain.GeneralFormData

class FormDataViewModel : ViewModel() {
    private val formData = MutableLiveData<GeneralFormData?>()

    /**
     * Null until saveForm is first called.
     */
    fun getFormData(): GeneralFormData? = formData.value

    fun saveForm(formId: String, data: Map<String, String?>) {
        // Replaces any earlier form, leaving out keys without a value; LiveData requires this call on the main thread.
        formData.value = GeneralFormData(formId, data.mapNotNull { (k, v) -> v?.let { k to it } }.toMap(mutableMapOf()))
    }
}
