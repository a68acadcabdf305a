/*
 * Private top-level constants for a support deep link: scheme, host, conversation and FAQ paths,
 * query keys, a default entry point and a 250 ms retry delay.
 */
@file:JvmName("HelpshiftModuleKt")

package com.norvavex.bronline.launcher.di

private const val SUPPORT_DEEP_LINK_SCHEME = "blackrussia"

private const val SUPPORT_DEEP_LINK_HOST = "support"

private const val SUPPORT_CONVERSATION_PATH = "/conversation"

private const val SUPPORT_FAQ_PATH = "/faq"

private const val SUPPORT_DEFAULT_ENTRY_POINT = "src_link"

private const val SUPPORT_SECTION_ID_QUERY = "section_id"

private const val SUPPORT_FAQ_ID_QUERY = "id"

private const val SUPPORT_ENTRY_POINT_QUERY = "entryPoint"

private const val SUPPORT_DEEP_LINK_RETRY_DELAY_MS = 250L
