/*
 * Holds the settings of the position-based user calculation. The source field picks where
 * positions come from. The position key and name serve a specified position, and the node id and
 * name serve a lookup of a node's approver. It is a plain getter/setter bean on top of the
 * user-calc plugin definition base. Every field starts as an empty string rather than null.
 */
package com.lc.ibps.bpmn.plugin.usercalc.pos.def;

import com.lc.ibps.bpmn.plugin.core.plugindef.AbstractUserCalcPluginDefine;

/**
 * 岗位插件定义对象。
 *
 */
public class PosPluginDefine extends AbstractUserCalcPluginDefine {

    private static final long serialVersionUID = 6101004601408279180L;

    private String source = "";

    /**
     * Read by PosPlugin as the position alias when the source is "spec". Only an explicit null
     * here makes the plugin return no positions.
     */
    private String posKey = "";
    
    private String posName = "";
    
    // 节点对象
    private String nodeId = "";
    
    private String nodeName = "";

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    
    
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPosKey() {
        return posKey;
    }

    public void setPosKey(String posKey) {
        this.posKey = posKey;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

}
