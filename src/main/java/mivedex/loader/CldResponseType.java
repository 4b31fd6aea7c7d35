/*
 * Gson type token for deserializing the config response into CLDResponse.
 */
package mivedex.loader;

import com.google.android.ads.mediationtestsuite.dataobjects.CLDResponse;
import com.google.gson.reflect.TypeToken;

public class CldResponseType extends TypeToken<CLDResponse> {
}
