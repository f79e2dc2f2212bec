/*
 * A cloud virtual machine with external and internal addresses and the port used for tunnelling.
 */
package com.renritor.cloud.model;

import java.net.InetAddress;

public interface CPCloudVirtualMachine  {

    String getId();

    String getDisplayName();

    InetAddress getExternalAddress();

    InetAddress getInternalAddress();

    int getTunnelPort();
}
