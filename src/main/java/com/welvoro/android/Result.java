package com.welvoro.android;

/**
 * Represent a Result structure. It contains
 * computation result as multiple parts. Some parts
 * maybe null.
 *  
 */
public class Result<T> implements IResult<T> {
	
	boolean success = true;
	String message = null;
	Throwable error = null;
	T value = null;
	
	/**
	 * Constructs Result with an initial IResult (or subclass)
	 * @param result result to copy from
	 */
	public Result(IResult<T> result){
		consume(result);
	}
	
	/**
	 * Constructs Result with an initial Throwable (or subclass)
	 * @param throwable throwable
	 */
	public Result(Throwable throwable){
		consume(throwable);
	}
	
	/**
	 * Constructs Result with an initial settings
	 * @param success result status
	 * @param message result message
	 * @param value value 
	 */
	public Result(boolean success, String message, T value){
		this.success = success;
		this.message = message;
		this.value = value;
	}
	
	/**
	 * Constructs Result success
	 */
	public Result(){
		this(true);
	}
	
	/**
	 * Constructs Result with initial result status
	 * @param success result status
	 */
	public Result(boolean success){
		// The cast selects the (boolean, String) overload; a bare null would be ambiguous with
		// (boolean, T).
		this(success, (String)null);
	}

	/**
	 * Constructs Result with initial settings
	 * @param success result status
	 * @param value value 
	 */
	public Result(boolean success, T value){
		this(success, null, value);
	}	
		
	/**
	 * Constructs Result with initial settings
	 * @param success result status
	 * @param message result message
	 */
	public Result(boolean success, String message){
		this(success, message, null);
	}	
	
	/**
	 * Set a message to this Result object
	 * @param message result message
	 * @return Result
	 */
	public Result message(String message){
		this.message = message;
		return this;
	}
	
	/**
	 * Return the result message
	 * @return result message, or null if isn't set
	 */
	@Override
	public String message(){
		return this.message;
	}
	
	/**
	 * Set a result status to this Result object. This result 
	 * status will be returned throughout IResult.success() call
	 * @param success result status
	 * @return Result
	 */
	public Result success(boolean success){
		// Returns this so setters can chain; Bad and Good override the getter, so this has no
		// visible effect on them.
		this.success = success;
		return this;
	}
		
	/**
	 * Return the result success bit.
	 * @return result status 
	 */
	@Override
	public boolean success(){
		return this.success;
	}
	
	/**
	 * Set the value of the result
	 * @param value value
	 * @return Result
	 */
	public Result value(T value){
		this.value = value;
		return this;
	}	
	
	/**
	 * Return the result value, or null if isn't set.
	 * @return result value, or null if isn't set.
	 */
	@Override
	public T value(){
		return this.value;
	}
		
	/**
	 * Set a Throwable (or subclass) to this Result object
	 * @param throwable throwable
	 * @return Result
	 */
	public Result error(Throwable throwable){
		this.error = throwable;
		return this;
	}
	
	/**
	 * Return the result error, or null if isn't set.
	 * @return result error, or null if isn't set.
	 */
	@Override
	public Throwable error(){
		return this.error;
	}	
	
	/**
	 * Consume a Throwable and set necessary status to this Result object
	 * @param throwable throwable
	 * @return Result
	 */
	public Result consume(Throwable throwable){
		// Consuming a throwable always marks the result failed and leaves value untouched.
		this.success = false;
		this.error = throwable;
		// Falls back to toString() when the throwable has no message, so message is never null
		// here; a null throwable throws NullPointerException.
		this.message = (throwable.getMessage() == null ? throwable.toString() : throwable.getMessage());
		return this;
	}	
	
	/**
	 * Consume a IResult object and set necessary status to this Result object
	 * @param result a result object
	 * @return Result
	 */
	public Result consume(IResult<T> result){
		// Copies all four fields; success comes from the source's success(), so copying a Bad or
		// Good copies its fixed status.
		this.success = result.success();
		this.error = result.error();
		this.message = result.message();
		this.value = result.value();
		return this;
	}
	
	/**
	 * A Result object that is Bad (!success()). You can set the message, and
	 * error.
	 * 
	 */
	public static class Bad<T> extends Result<T>{

		public Bad(){
			// The cast picks Bad(String) over Bad(T).
			this((String) null);
		}
		
		public Bad(T value){
			this(null, value);
		}
		
		public Bad(String message){
			this(message, null);
		}		
		
		public Bad(String message, T value){
			super(true, message, value);
		}
		
		public Bad(IResult<T> result){
			super(result);
		}
		
		/**
		 * The stored flag is ignored: this always reports false, whatever the constructor,
		 * success(boolean) or consume set.
		 */
		@Override
		public boolean success(){
			return false;
		}	
	}
	
	/**
	 * A Result object that is Good ( success()). You can set the message, and
	 * error. 
	 * 
	 */
	public static class Good<T> extends Result<T>{

		public Good(){
			this((String) null);
		}
		
		public Good(T value){
			this(null, value);
		}
		
		public Good(String message){
			this(message, null);
		}		
		
		public Good(String message, T value){
			super(true, message, value);
		}
		
		public Good(IResult<T> result){
			super(result);
		}
		
		/**
		 * Always reports true, even after consume(Throwable) clears the stored flag.
		 */
		@Override
		public boolean success(){
			return true;
		}	
	}
}
