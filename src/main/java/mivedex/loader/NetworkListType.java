package mivedex.loader;

import com.google.android.ads.mediationtestsuite.dataobjects.Network;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Type token class for deserializing Json to {@code List&lt;Network&gt;}. */
public class NetworkListType extends TypeToken<List<Network>> {}
