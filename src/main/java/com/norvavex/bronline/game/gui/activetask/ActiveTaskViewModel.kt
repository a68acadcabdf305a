/*
 * Turns the game's packets into the active-task panel state. initTasks stores the Black Pass task
 * list. Each packet's id picks one of those tasks, which is rebuilt as a CommonTaskModel with the
 * packet's progress and status. The collapse, hint and close clicks change only local state,
 * except close, which also reports the shown task to the GUI manager.
 */
package com.norvavex.bronline.game.gui.activetask

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.withStyle
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.extension.appendSpace
import com.norvavex.bronline.game.core.extension.isOne
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.core.utils.attachment.task.CommonTaskModel
import com.norvavex.bronline.game.core.utils.attachment.task.CommonTaskState
import com.norvavex.bronline.game.core.utils.attachment.task.CommonTasksServerModel
import com.norvavex.bronline.game.model.remote.response.blackpass.BlackPassTask
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/**
 * The active-task panel (65): the game's packets name the task the player follows and its progress
 * as a [CommonTasksServerModel] (`id`, `progress`, `status`), the task itself coming from the Black
 * Pass's tasks ([initTasks]); `h` 1 shows the hint. Closing the panel sends `{"t":0,"id":task}`.
 */
class ActiveTaskViewModel(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource
) : BaseViewModel<ActiveTaskUiState>() {

    /**
     * Starts with no task, so nothing shows until a packet names a known task.
     */
    override val _uiState = MutableStateFlow(ActiveTaskUiState())
    override val uiState: StateFlow<ActiveTaskUiState> = _uiState.asStateFlow()

    /**
     * Replaced as a whole by initTasks; until then every lookup fails.
     */
    private var tasks: List<BlackPassTask> = emptyList()

    fun initTasks(tasks: List<BlackPassTask>) {
        this.tasks = tasks
    }

    fun onPacketIncoming(json: JSONObject?) {
        // A null packet leaves the state untouched.
        json ?: return
        // optInt yields 0 for a missing key, so a packet without `id` looks for a task with id 0.
        val server = CommonTasksServerModel(json.optInt("id"), json.optInt("progress"), json.optInt("status"))
        _uiState.update {
            // The task becomes null when its id is not in the list, which hides the panel.
            // isCollapsed is kept. A missing `h` defaults to the current hint flag, so it keeps
            // its value: shown stays shown, while an explicit `h` of 0 hides it.
            it.copy(
                task = tasks.find { task -> task.id == server.id }?.let { task -> taskModel(task, server) },
                progress = server.progress,
                isHintShown = json.optInt("h", if (it.isHintShown) 1 else 0) == 1
            )
        }
    }

    fun onCollapseClick() {
        _uiState.update { it.copy(isCollapsed = !it.isCollapsed) }
    }

    fun onHintCloseClick() {
        _uiState.update { it.copy(isHintShown = false) }
    }

    fun onCloseClick() {
        // With no task shown, the id sent is 0; for example, task 12 gives {"t":0,"id":12}.
        val json = JSONObject().put("t", CLOSE).put("id", uiState.value.task?.id ?: 0)
        GUIManager.getInstance().closeGUI(json, ScreenId.SCREEN_ACTIVE_TASK)
    }

    /** The task as the Black Pass shows it: its requirement and the progress "done/goal". */
    private fun taskModel(task: BlackPassTask, server: CommonTasksServerModel): CommonTaskModel {
        // Builds the requirement text, a space, then the bold "progress/count", for example
        // progress 3 of count 5 as "3/5" using the slash string resource.
        val description = buildAnnotatedString {
            append(task.requirementDescription)
            appendSpace()
            withStyle(SpanStyle(fontFamily = FontFamily(Font(R.font.montserrat_bold)))) {
                append(server.progress.toString())
                append(stringResource.getString(R.string.common_slash))
                append(task.count.toString())
            }
        }
        // The button type survives only while the status equals TRACK_STATE's value and is 0
        // otherwise. The price is the task's award, and no reward model is attached.
        return CommonTaskModel(
            notActive = task.notActive.isOne(),
            id = task.id,
            type = task.typeId,
            numberTask = task.description,
            description = description,
            maxProgressLine = task.count,
            price = task.award,
            reward = null,
            state = CommonTaskState.fromInt(server.status),
            typeBtn = if (server.status == CommonTaskState.TRACK_STATE.value) task.typeBtn else 0
        )
    }

    private companion object {
        /**
         * The `t` code of the close message.
         */
        const val CLOSE = 0
    }
}
