package mivedex.loader;

import com.google.android.ads.mediationtestsuite.dataobjects.AdUnitResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Type token class for deserializing Json to {@code List&lt;AdUnitResponse&gt;}. */
public class AdUnitResponseListType extends TypeToken<List<AdUnitResponse>> {}
