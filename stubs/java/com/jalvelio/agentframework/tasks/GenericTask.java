// Stand-in for the host backup agent's task interface, not the real program.
package com.jalvelio.agentframework.tasks;

public interface GenericTask {
	int getTaskProgressMax();

	int getTaskProgressValue();

	float getTaskProgressPercentageComplete();

	void doTask();

	boolean isCompleted();

	Exception getLastException();

	void cancelTask();
}
