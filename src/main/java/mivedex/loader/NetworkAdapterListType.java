package mivedex.loader;

import com.google.android.ads.mediationtestsuite.dataobjects.NetworkAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Type token class for deserializing Json to {@code List&lt;NetworkAdapter&gt;}. */
public class NetworkAdapterListType extends TypeToken<List<NetworkAdapter>> {}
