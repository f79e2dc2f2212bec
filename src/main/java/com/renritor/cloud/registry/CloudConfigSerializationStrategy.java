package com.renritor.cloud.registry;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import org.jkiss.dbeaver.model.secret.DBSSecretSubject;

/**
 * Leaves the secret subject out of written cloud configurations: on a tunnel profile it is the
 * configuration that holds the profile, so writing it would loop.
 */
public class CloudConfigSerializationStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getDeclaredClass() == DBSSecretSubject.class;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
