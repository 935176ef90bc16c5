// Stand-in for the AppDynamics Java agent's entry point (the host program, not rebuilt here):
// AgentReportingHelper only checks that it loads, as it does when the agent is attached.
package com.singularity.ee.agent.appagent;

public final class AgentEntryPoint {
}
