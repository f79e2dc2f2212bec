// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.model.secret.DBSSecretController;
import org.jkiss.dbeaver.model.secret.DBSSecretSubject;
import org.jkiss.utils.CommonUtils;

/**
 * A network (tunnel) profile: id, name, properties and secure values. The secure values are kept
 * in the secret store under the profile's secret subject.
 */
public class DBWNetworkProfile {
    public static final Comparator<DBWNetworkProfile> PROFILE_NAME_COMPARATOR =
        Comparator.comparing(profile -> CommonUtils.notEmpty(profile.getProfileName()));

    private String profileId;
    private String profileName;
    private Map<String, Object> properties = new LinkedHashMap<>();
    @Property(secure = true)
    private Map<String, String> secureProperties = new LinkedHashMap<>();
    private DBSSecretSubject secretSubject;

    public String getProfileId() {
        return profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Map<String, String> getSecureProperties() {
        return secureProperties;
    }

    public void setSecretSubject(DBSSecretSubject secretSubject) {
        this.secretSubject = secretSubject;
    }

    public void persistSecrets(DBSSecretController secretController) throws DBException {
        secretController.setSecretValue(getSecretId(), new Gson().toJson(secureProperties));
    }

    public void resolveSecrets(DBSSecretController secretController) throws DBException {
        String secrets = secretController.getSecretValue(getSecretId());
        if (secrets != null) {
            secureProperties = new Gson().fromJson(secrets, new TypeToken<LinkedHashMap<String, String>>() {}.getType());
        }
    }

    private String getSecretId() {
        return (secretSubject == null ? "" : secretSubject.getSecretSubjectId() + "/") + "network/" + profileId;
    }

    @Override
    public String toString() {
        return profileName + " [" + profileId + "]";
    }
}
