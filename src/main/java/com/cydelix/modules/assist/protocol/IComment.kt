package com.cydelix.modules.assist.protocol

/** The payload of an assist comment message (CommentExt.data), e.g. VideoAnnotation. */
interface IComment
