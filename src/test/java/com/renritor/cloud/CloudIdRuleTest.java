package com.renritor.cloud;

import com.renritor.cloud.model.CPCloudUtils;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CloudIdRuleTest {

    @Test
    void generatedIdSkipsTakenIdsIgnoringCase() {
        assertEquals("aws_2", CPCloudUtils.generateCloudId("AWS", Arrays.asList("aws", null, "AWS_1")));
    }
}
