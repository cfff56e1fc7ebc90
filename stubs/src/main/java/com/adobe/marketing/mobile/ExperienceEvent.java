/* Stand-in for the Adobe mobile SDK's event (see MobileCore): the XDM data it carries. */
package com.adobe.marketing.mobile;

import java.util.Map;

public final class ExperienceEvent {
    private final Map<String, Object> xdm;

    private ExperienceEvent(Map<String, Object> xdm) { this.xdm = xdm; }

    public Map<String, Object> getXdmSchema() { return xdm; }

    public static class Builder {
        private Map<String, Object> xdm;

        public Builder setXdmSchema(Map<String, Object> schema) {
            xdm = schema;
            return this;
        }

        public ExperienceEvent build() { return new ExperienceEvent(xdm); }
    }
}
